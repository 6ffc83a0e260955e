// Stand-in for the workbench's structure type: a type name and its attributes in order.
package com.pasw.core.property.descriptor;

import java.util.ArrayList;
import java.util.List;

public class DefaultStructureDefinition
{
    private final String typeName;
    private final List<String> attributes = new ArrayList<String>();

    public DefaultStructureDefinition(String typeName)
    {
        this.typeName = typeName;
    }

    public void addAttribute(StringProperty property)
    {
        attributes.add(property.getName());
    }

    /** The position of the named attribute, or -1. */
    int indexOf(String name)
    {
        return attributes.indexOf(name);
    }

    @Override
    public String toString()
    {
        return typeName;
    }
}
