// Stand-in for the workbench's Swing helpers: buttons and labels from a plug-in's bundle.
package com.pasw.ui.swing;

import com.pasw.framework.ui.swing.SwingResourceProvider;

import javax.swing.JButton;
import javax.swing.JLabel;

public class UIUtilities
{
    private static final UIUtilities INSTANCE = new UIUtilities();

    public static UIUtilities getInstance()
    {
        return INSTANCE;
    }

    public JButton createActionButton(String id, SwingResourceProvider provider, boolean withTooltip, Object icon)
    {
        JButton button = new JButton(provider.getLabel(id));
        button.setActionCommand(id);
        if (withTooltip)
            button.setToolTipText(provider.getTooltip(id));
        return button;
    }

    public JLabel createLabel(String id, SwingResourceProvider provider, boolean withTooltip)
    {
        JLabel label = new JLabel(provider.getLabel(id));
        if (withTooltip)
            label.setToolTipText(provider.getTooltip(id));
        return label;
    }
}
