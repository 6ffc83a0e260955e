// Stand-in for the workbench's structure value: the attribute values of a structure type, in order.
package com.pasw.core.property.descriptor;

import com.pasw.framework.common.core.Structure;

import java.util.Arrays;

public class DefaultStructure implements Structure
{
    private final DefaultStructureDefinition definition;
    private final Object[] values;

    public DefaultStructure(DefaultStructureDefinition definition, Object[] values)
    {
        this.definition = definition;
        this.values = values.clone();
    }

    @Override
    public Object getAttributeValue(String name)
    {
        int index = definition.indexOf(name);
        return index < 0 ? null : values[index];
    }

    @Override
    public String toString()
    {
        return definition + Arrays.toString(values);
    }
}
