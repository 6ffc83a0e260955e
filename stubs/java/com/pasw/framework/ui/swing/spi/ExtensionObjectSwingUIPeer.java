// Stand-in for the workbench's interface of a node dialog's plug-in peer.
package com.pasw.framework.ui.swing.spi;

import com.pasw.framework.common.core.Properties;
import com.pasw.framework.ui.swing.ExtensionObjectSwingUI;
import com.pasw.framework.ui.swing.ExtensionObjectSwingUIContext;
import com.pasw.framework.ui.swing.SwingUIEvent;

public interface ExtensionObjectSwingUIPeer
{
    void initSwingUI(ExtensionObjectSwingUI ui, Properties properties, ExtensionObjectSwingUIContext context);

    void disposeSwingUI();

    void onSwingUIEvent(SwingUIEvent event);

    void handleAction(String actionID, String target, Properties properties);
}
