// Stand-in for the workbench's structured property value.
package com.pasw.framework.common.core;

public interface Structure
{
    Object getAttributeValue(String name);
}
