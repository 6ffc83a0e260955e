// Stand-in for the workbench's data model: a node's fields, in order.
package com.pasw.framework.common.data;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DataModel
{
    private final List<Field> fields;

    public DataModel(List<Field> fields)
    {
        this.fields = new ArrayList<Field>(fields);
    }

    /** The fields in the model's order; only the natural ascending order is served. */
    public Iterator<Field> fieldIterator(FieldSortMode mode, FieldSortDirection direction, boolean includeHidden)
    {
        return fields.iterator();
    }

    public List<Field> getFields()
    {
        return new ArrayList<Field>(fields);
    }
}
