// Stand-in for the workbench's callback request: asks the node's session for a named attribute.
package com.pasw.core.application.callback;

import com.pasw.framework.common.extension.Feature;

public class GetAttributeCallbackRequest
{
    private final String name;

    public GetAttributeCallbackRequest(String name, Feature source)
    {
        this.name = name;
    }

    public String getName()
    {
        return name;
    }
}
