// Stand-in for the workbench's code generation failure.
package com.pasw.framework.common.extension.spi;

public class CodeGenerationException extends RuntimeException
{
    private static final long serialVersionUID = 1L;

    public CodeGenerationException(String message)
    {
        super(message);
    }

    public CodeGenerationException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
