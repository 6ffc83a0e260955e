// Stand-in for the repository client's failure: the server answered with an error.
package com.spss.repository.client.application;

public class RepositoryServerErrorException extends RepositoryServerException
{
    private static final long serialVersionUID = 1L;

    public RepositoryServerErrorException(String message)
    {
        super(message);
    }
}
