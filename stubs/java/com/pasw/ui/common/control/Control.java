// Stand-in for the workbench's dialog control: a check box (Boolean), a text box (String) or a
// status line (String, shown while not empty).
package com.pasw.ui.common.control;

import java.awt.Window;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

public class Control
{
    private final JComponent component;

    public Control(JComponent component)
    {
        this.component = component;
    }

    public JComponent getComponent()
    {
        return component;
    }

    public void setVisible(boolean visible)
    {
        getComponent().setVisible(visible);
    }

    public void setEnabled(boolean enabled)
    {
        getComponent().setEnabled(enabled);
    }

    public Object getValue()
    {
        if (component instanceof JCheckBox)
            return ((JCheckBox)component).isSelected();
        if (component instanceof JLabel)
            return ((JLabel)component).getText();
        return ((JTextComponent)component).getText();
    }

    public void setValue(Object value)
    {
        if (component instanceof JCheckBox)
        {
            ((JCheckBox)component).setSelected(Boolean.TRUE.equals(value));
        }
        else if (component instanceof JLabel)
        {
            ((JLabel)component).setText(value == null ? "" : value.toString());
            component.setVisible(value != null && !value.toString().isEmpty());
            Window window = SwingUtilities.getWindowAncestor(component);
            if (window != null)
                window.pack();
        }
        else
        {
            ((JTextComponent)component).setText(value == null ? "" : value.toString());
        }
    }
}
