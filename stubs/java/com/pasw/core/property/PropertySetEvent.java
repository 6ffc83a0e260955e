// Stand-in for the workbench's property event: the properties of a node that were just set.
package com.pasw.core.property;

import com.pasw.framework.common.core.Properties;

public class PropertySetEvent
{
    private final Properties properties;

    public PropertySetEvent(Properties properties)
    {
        this.properties = properties;
    }

    public Properties getProperties()
    {
        return properties;
    }
}
