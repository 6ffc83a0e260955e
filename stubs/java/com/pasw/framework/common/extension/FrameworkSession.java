// Stand-in for the workbench's session: answers a node's "session.psapi.Session" callback with the
// server session and gives the data model support.
package com.pasw.framework.common.extension;

import com.pasw.core.application.callback.GetAttributeCallbackRequest;
import com.pasw.core.application.callback.GetAttributeCallbackResponse;
import com.spss.psapi.session.Session;

public class FrameworkSession
{
    private static final String PSAPI_SESSION = "session.psapi.Session";

    private final Session psapiSession;
    private final FrameworkSessionSupport support = new FrameworkSessionSupport();

    public FrameworkSession(Session psapiSession)
    {
        this.psapiSession = psapiSession;
    }

    public boolean handleCallback(GetAttributeCallbackRequest request, GetAttributeCallbackResponse response)
    {
        if (!PSAPI_SESSION.equals(request.getName()))
            return false;
        response.setAttribute(psapiSession);
        return true;
    }

    public FrameworkSessionSupport getFrameworkSessionSupport()
    {
        return support;
    }
}
