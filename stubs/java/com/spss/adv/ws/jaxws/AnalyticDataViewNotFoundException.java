// Stand-in for the data view service's fault: no such data view object or version.
package com.spss.adv.ws.jaxws;

public class AnalyticDataViewNotFoundException extends Exception
{
    private static final long serialVersionUID = 1L;

    public AnalyticDataViewNotFoundException(String message)
    {
        super(message);
    }
}
