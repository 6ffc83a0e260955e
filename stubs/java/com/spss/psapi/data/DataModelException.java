// Stand-in for the server API's failure to read a data model.
package com.spss.psapi.data;

public class DataModelException extends Exception
{
    private static final long serialVersionUID = 1L;

    public DataModelException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
