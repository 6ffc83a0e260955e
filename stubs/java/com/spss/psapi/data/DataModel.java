// Stand-in for the server API's data model: its columns by name.
package com.spss.psapi.data;

import java.util.Map;

public class DataModel
{
    private final Map<String, Column> columns;

    DataModel(Map<String, Column> columns)
    {
        this.columns = columns;
    }

    /** The named column, or null. */
    public Column getColumn(String name) throws DataModelException
    {
        return columns.get(name);
    }
}
