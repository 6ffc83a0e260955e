// Stand-in for the workbench's control manager of a dialog: its controls by property name, their
// values, and the node whose properties they edit.
package com.pasw.ui.common.control;

import java.util.LinkedHashMap;
import java.util.Map;

public class ControlManager
{
    private final Object propertySetProvider;
    private final Map<String, Control> controls = new LinkedHashMap<String, Control>();

    public ControlManager(Object propertySetProvider)
    {
        this.propertySetProvider = propertySetProvider;
    }

    public void addControl(String id, Control control)
    {
        controls.put(id, control);
    }

    public Map<String, Control> getControls()
    {
        return controls;
    }

    public Control getControl(String id)
    {
        return controls.get(id);
    }

    public Object getControlValue(String id)
    {
        return controls.get(id).getValue();
    }

    public void setControlValue(String id, Object value)
    {
        controls.get(id).setValue(value);
    }

    public Object getPropertySetProvider()
    {
        return propertySetProvider;
    }
}
