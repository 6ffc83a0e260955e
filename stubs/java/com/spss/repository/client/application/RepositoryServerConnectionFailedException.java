// Stand-in for the repository client's failure: the server could not be reached or refused the login.
package com.spss.repository.client.application;

public class RepositoryServerConnectionFailedException extends RepositoryServerException
{
    private static final long serialVersionUID = 1L;

    public RepositoryServerConnectionFailedException(String message)
    {
        super(message);
    }
}
