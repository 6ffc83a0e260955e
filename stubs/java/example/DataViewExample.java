// The start, standing in for the workbench: loads the plug-in through the stand-in host, opens the
// Data View node's dialog and, when it is closed with OK, prints what the workbench would show
// next: the node's output fields and its generated stream.
package example;

import com.pasw.core.extension.feature.FeatureImpl;
import com.pasw.framework.common.data.Field;
import com.pasw.framework.common.extension.FrameworkSession;
import com.pasw.ui.swing.common.SwingFeatureUI;
import com.spss.psapi.session.Session;

import javax.swing.SwingUtilities;

public class DataViewExample
{
    public static void main(String[] args) throws Exception
    {
        FeatureImpl node = new FeatureImpl("dataViewReader", new FrameworkSession(new Session()));
        boolean[] ok = new boolean[1];
        SwingUtilities.invokeAndWait(() -> {
            try
            {
                ok[0] = new SwingFeatureUI(node).show();
            }
            catch (Exception e)
            {
                throw new IllegalStateException(e);
            }
        });
        if (ok[0])
        {
            try
            {
                System.out.println("Output fields:");
                for (Field field : node.getOutputDataModel(null, node.getProperties()).getFields())
                    System.out.println("  " + field);
                System.out.println("Generated stream:");
                System.out.print(node.generate());
            }
            catch (RuntimeException e)
            {
                System.out.println("Error: " + e.getMessage());
            }
        }
        System.exit(0);
    }
}
