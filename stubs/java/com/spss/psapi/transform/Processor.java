// Stand-in for the server API's processor: a stream node with its id, type and property values.
package com.spss.psapi.transform;

import java.util.LinkedHashMap;
import java.util.Map;

public class Processor
{
    private final String id;
    private final String type;
    private final Map<String, Object> properties = new LinkedHashMap<String, Object>();

    public Processor(String id, String type)
    {
        this.id = id;
        this.type = type;
    }

    public String getID()
    {
        return id;
    }

    public Object getPropertyValue(String name)
    {
        return properties.get(name);
    }

    /** Merges the values into the processor's properties. */
    public void setPropertyValues(Map<String, Object> values)
    {
        properties.putAll(values);
    }

    @Override
    public String toString()
    {
        return id + " (" + type + ") " + properties;
    }
}
