// Stand-in for the workbench's property set: property values by name, in the order they were set.
package com.pasw.framework.common.core;

import java.util.LinkedHashMap;
import java.util.Map;

public class Properties
{
    private final Map<String, Object> values = new LinkedHashMap<String, Object>();

    public Object getProperty(String name)
    {
        return values.get(name);
    }

    public boolean containsProperty(String name)
    {
        return values.containsKey(name);
    }

    public void setProperty(String name, Object value)
    {
        values.put(name, value);
    }
}
