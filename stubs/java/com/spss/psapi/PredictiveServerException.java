// Stand-in for the server API's failure.
package com.spss.psapi;

public class PredictiveServerException extends Exception
{
    private static final long serialVersionUID = 1L;

    public PredictiveServerException(String message)
    {
        super(message);
    }
}
