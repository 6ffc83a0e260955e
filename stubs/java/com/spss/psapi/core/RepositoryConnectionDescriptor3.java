// Stand-in for the server API's description of a repository connection, with its context root.
package com.spss.psapi.core;

public interface RepositoryConnectionDescriptor3 extends RepositoryConnectionDescriptor2
{
    String getContextRoot();

    Object getSsoToken();
}
