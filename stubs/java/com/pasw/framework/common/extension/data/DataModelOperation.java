// Stand-in for the workbench's data model operation: adds a field, or removes one by name.
package com.pasw.framework.common.extension.data;

import com.pasw.framework.common.data.Field;

import java.util.List;

public class DataModelOperation
{
    private final String name;
    private final Field added;

    DataModelOperation(String name, Field added)
    {
        this.name = name;
        this.added = added;
    }

    /** Applies the operation to the fields of a model. */
    public void applyTo(List<Field> fields)
    {
        fields.removeIf(f -> f.getFieldName().equals(name));
        if (added != null)
            fields.add(added);
    }
}
