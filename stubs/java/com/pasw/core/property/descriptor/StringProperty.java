// Stand-in for the workbench's string property descriptor: a named attribute of a structure.
package com.pasw.core.property.descriptor;

public class StringProperty
{
    private final String name;

    public StringProperty(String name)
    {
        this.name = name;
    }

    public String getName()
    {
        return name;
    }
}
