package com.ibm.spss.dataview.ui;

import com.ibm.spss.dataview.Copyright;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;

/**
 * Sub-class to allow left justified first field and two fields tabbed apart in the 
 * combo-box fields.
 *
 */
@Copyright("\r\n" + 
 		"\r\n" + 
 		"Licensed Materials - Property of IBM\r\n"+
 		"\r\n" + 
 		"IBM SPSS Products: Modeler Common\r\n"+
 		"\r\n" + 
 		"\u00a9 Copyright IBM Corp. 2013\r\n" + 
 		"\r\n" + 
 		"US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP\r\n" + 
 		"Schedule Contract with IBM Corp.\r\n"+
 		"\r\n")   
public class TabbedComboBoxRenderer extends JPanel implements ListCellRenderer {
	private static final long serialVersionUID = 1L;
	private JLabel leftSide = new JLabel();
	private JLabel center = new JLabel();
	private JLabel rightSide = new JLabel();
	
	TabbedComboBoxRenderer() {
		super(new BorderLayout());
		leftSide.setOpaque(true);
		this.add(leftSide, BorderLayout.WEST);
		center.setOpaque(true);
		// Three spaces keep a gap between the left and right labels.
		center.setText("   ");
		this.add(center, BorderLayout.CENTER);
		rightSide.setOpaque(true);
		this.add(rightSide, BorderLayout.EAST);
	}
	
	@Override
	public Component getListCellRendererComponent(JList list,Object value,int index, boolean isSelected, boolean cellHasFocus) {
		// Text before the first tab goes left and the remainder, including any further tabs, goes
		// right. With no tab, the whole entry goes left and the right side is blank. No value
		// (an empty combo box) shows as blank.
		String entry = value == null ? "" : value.toString();
		int pos = entry.indexOf('\t');
		if (pos >= 0) {
			leftSide.setText(entry.substring(0, pos));
			rightSide.setText(entry.substring(pos + 1));
		} else {
			leftSide.setText(entry);
			rightSide.setText("");
		}
		// One panel serves every cell, so both labels must be set on every call, colours too so
		// that the selected entry is highlighted.
		Color background = isSelected ? list.getSelectionBackground() : list.getBackground();
		Color foreground = isSelected ? list.getSelectionForeground() : list.getForeground();
		for (JLabel label : new JLabel[] { leftSide, center, rightSide }) {
			label.setBackground(background);
			label.setForeground(foreground);
		}
		return this;
	}
}
