// Stand-in for the workbench's node dialog, as a plug-in sees it.
package com.pasw.framework.ui.swing;

import com.pasw.framework.common.extension.ExtensionObject;
import com.pasw.framework.ui.common.UICallbackRequest;

public interface ExtensionObjectSwingUI
{
    ExtensionObject getExtensionObject();

    Object getControlValue(String id);

    void setControlValue(String id, Object value);

    SwingResourceProvider getSwingResourceProvider();

    UICallbackRequest newUICallbackRequest(String actionName, Object data);

    Object invokeUICallback(UICallbackRequest request);
}
