// Stand-in for the security library's web service helper: puts the caller's credentials into a
// port's request context, where the stand-in services read them.
package com.spss.security.ws.jaxws;

import com.spss.security.core.Subject;

import javax.xml.ws.BindingProvider;

public class WSSecurityUtil
{
    /** The request context key of a binary security token. */
    public static final String SUBJECT = "com.spss.security.subject";

    public static void addBinarySecurityToken(BindingProvider binder, Subject subject)
    {
        binder.getRequestContext().put(SUBJECT, subject);
    }

    public static void addUsernameToken(BindingProvider binder, String user, String password)
    {
        binder.getRequestContext().put(BindingProvider.USERNAME_PROPERTY, user);
        binder.getRequestContext().put(BindingProvider.PASSWORD_PROPERTY, password);
    }
}
