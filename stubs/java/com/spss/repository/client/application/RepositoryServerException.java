// Stand-in for the repository client's failure.
package com.spss.repository.client.application;

public class RepositoryServerException extends Exception
{
    private static final long serialVersionUID = 1L;

    public RepositoryServerException(String message)
    {
        super(message);
    }
}
