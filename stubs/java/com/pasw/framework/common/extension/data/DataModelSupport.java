// Stand-in for the workbench's factory of data model operations.
package com.pasw.framework.common.extension.data;

import com.pasw.framework.common.data.Field;

public class DataModelSupport
{
    public DataModelOperation newAddField(String name, Field field)
    {
        return new DataModelOperation(name, field);
    }

    public DataModelOperation newRemoveField(String name)
    {
        return new DataModelOperation(name, null);
    }
}
