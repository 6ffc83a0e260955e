// Stand-in for the workbench's request of a dialog action that the workbench itself handles.
package com.pasw.framework.ui.common;

public class UICallbackRequest
{
    private final String actionName;

    public UICallbackRequest(String actionName)
    {
        this.actionName = actionName;
    }

    public String getActionName()
    {
        return actionName;
    }
}
