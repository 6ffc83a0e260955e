// Stand-in for the server API's description of a repository connection.
package com.spss.psapi.core;

public interface RepositoryConnectionDescriptor2
{
    Object getSubject();

    String getUserName();

    String getPassword();

    String getDomainName();

    String getHostName();

    int getPortNumber();

    boolean getUseSSL();
}
