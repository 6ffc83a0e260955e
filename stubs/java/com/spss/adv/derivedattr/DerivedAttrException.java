// Stand-in for the data view library's failure to build a derived attribute. A message of the form
// "$$analyticdataview/<key>" names a message of the plug-in's bundle, formatted with the arguments.
package com.spss.adv.derivedattr;

public class DerivedAttrException extends Exception
{
    private static final long serialVersionUID = 1L;

    private final String[] args;

    public DerivedAttrException(String message, String... args)
    {
        super(message);
        this.args = args;
    }

    public String[] getArgs()
    {
        return args;
    }
}
