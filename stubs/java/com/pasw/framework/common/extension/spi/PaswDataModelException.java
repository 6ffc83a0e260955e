// Stand-in for the workbench's failure to build a data model.
package com.pasw.framework.common.extension.spi;

public class PaswDataModelException extends Exception
{
    private static final long serialVersionUID = 1L;

    public PaswDataModelException(String message)
    {
        super(message);
    }

    public PaswDataModelException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
