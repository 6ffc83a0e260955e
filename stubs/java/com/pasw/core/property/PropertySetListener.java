// Stand-in for the workbench's listener of a node's property changes.
package com.pasw.core.property;

public interface PropertySetListener
{
    void propertySetChanged(PropertySetEvent event);
}
