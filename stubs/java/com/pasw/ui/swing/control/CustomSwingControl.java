// Stand-in for the workbench's holder of a plug-in's custom control.
package com.pasw.ui.swing.control;

import com.pasw.framework.ui.swing.spi.PropertyControl;
import com.pasw.ui.common.control.Control;

public class CustomSwingControl extends Control
{
    private final PropertyControl propertyControl;

    public CustomSwingControl(PropertyControl propertyControl)
    {
        super(null);
        this.propertyControl = propertyControl;
    }

    public PropertyControl getPropertyControl()
    {
        return propertyControl;
    }

    @Override
    public javax.swing.JComponent getComponent()
    {
        return propertyControl.getUIComponent();
    }

    @Override
    public void setEnabled(boolean enabled)
    {
        propertyControl.setControlEnabled(enabled);
    }

    @Override
    public Object getValue()
    {
        return propertyControl.getControlValue();
    }

    @Override
    public void setValue(Object value)
    {
        propertyControl.setControlValue(value);
    }
}
