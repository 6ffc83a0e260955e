// Stand-in for the workbench's control panel: a panel on a grid bag layout.
package com.pasw.ui.swing.control;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

public class DefaultControlPanel extends JPanel
{
    private static final long serialVersionUID = 1L;

    public DefaultControlPanel(String title, boolean etched)
    {
        super(new GridBagLayout());
        if (!title.isEmpty())
            setBorder(etched ? BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), title)
                    : BorderFactory.createTitledBorder(title));
    }

    public void addComponent(Component c, int row, int column, int width, int height, double weightx,
            double weighty, int fill, int anchor, Insets insets)
    {
        add(c, new GridBagConstraints(column, row, width, height, weightx, weighty, anchor, fill, insets, 0, 0));
    }

    public Insets getDefaultInsets()
    {
        return new Insets(2, 2, 2, 2);
    }
}
