// Stand-in for the workbench's callback response: holds the attribute the session answered with.
package com.pasw.core.application.callback;

public class GetAttributeCallbackResponse
{
    private Object attribute;

    public Object getAtrribute()
    {
        return attribute;
    }

    public void setAttribute(Object attribute)
    {
        this.attribute = attribute;
    }
}
