// Stand-in for the workbench's UI services: help opens the node's help page in a window.
package com.pasw.framework.ui.swing;

import com.pasw.core.extension.feature.FeatureImpl;

import java.awt.Dialog;
import java.awt.GraphicsEnvironment;
import java.io.IOException;
import java.net.URL;

import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JScrollPane;

public class FrameworkSwingSupport
{
    private URL helpPage;

    /**
     * Loads the help page that the node declares; the window is shown only where there is a
     * display. Answers whether the page was found.
     */
    public boolean helpRequested(ExtensionObjectSwingUI ui)
    {
        FeatureImpl feature = (FeatureImpl)ui.getExtensionObject();
        helpPage = FrameworkSwingSupport.class.getClassLoader().getResource(feature.getDeclaration().getAttribute("help"));
        if (helpPage == null)
            return false;
        try
        {
            JEditorPane page = new JEditorPane(helpPage);
            page.setEditable(false);
            if (!GraphicsEnvironment.isHeadless())
            {
                JFrame frame = new JFrame(ui.getSwingResourceProvider().getLabel("helpButton"));
                frame.setModalExclusionType(Dialog.ModalExclusionType.APPLICATION_EXCLUDE);
                frame.add(new JScrollPane(page));
                frame.setSize(500, 400);
                frame.setVisible(true);
            }
            return true;
        }
        catch (IOException e)
        {
            return false;
        }
    }

    /** The help page last asked for. */
    public URL getHelpPage()
    {
        return helpPage;
    }
}
