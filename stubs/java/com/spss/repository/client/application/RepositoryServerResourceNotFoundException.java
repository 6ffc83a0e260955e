// Stand-in for the repository client's failure: no such object or version.
package com.spss.repository.client.application;

public class RepositoryServerResourceNotFoundException extends RepositoryServerException
{
    private static final long serialVersionUID = 1L;

    public RepositoryServerResourceNotFoundException(String message)
    {
        super(message);
    }
}
