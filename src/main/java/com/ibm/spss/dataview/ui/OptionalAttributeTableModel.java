package com.ibm.spss.dataview.ui;

import com.ibm.spss.dataview.Copyright;
import com.ibm.spss.dataview.peer.NameIdPair;
import com.spss.adv.schema.jaxb.BomClassType;
import com.spss.adv.schema.jaxb.DerivedMemberAttribute;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * The table model for the import including which optional attributes are selected and the table definition.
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
final public class OptionalAttributeTableModel extends AbstractTableModel {
	private static final long serialVersionUID = 1L;
	/**
	 * COLNAMES and COLCLASSES are indexed by the same column number, so they must keep the same
	 * length and order.
	 */
	private static final String[] COLNAMES = {"Field", "Description"};
	private static final Class<?>[] COLCLASSES = {String.class, String.class};
	
	private final List<NameIdPair> m_selections = new ArrayList<NameIdPair>();
    private BomClassType m_tableData;
    
    /**
	 * Set the table definition.  This must be created before the selections.
	 * @param tableData the table definition
	 */
	public void setTableData(BomClassType tableData) { m_tableData = tableData; }

	/**
	 * Set the optional attribute selections.  If the table definition is not set,
	 * we just keep the field name.
	 * @param selections the optional attribute selections
	 */
	public void setSelections(Collection<NameIdPair> selections) {
		// The rows are a private list, so later changes to the caller's collection don't alter the
		// table. A null argument leaves no rows.
		m_selections.clear();
		if (selections != null) m_selections.addAll(selections);
		// Fire only after the list is replaced, so the table reads the new row count.
		this.fireTableDataChanged();	
	}

	@Override
	public int getColumnCount() { return COLNAMES.length; }

	@Override
	public int getRowCount() { return m_selections.size(); }

	@Override
	public String getColumnName(int col) { return COLNAMES[col];	}
	
	@Override
	public Class<?> getColumnClass(int col) { return COLCLASSES[col]; }

	@Override
	public Object getValueAt(int row, int col) {
		final NameIdPair pair = m_selections.get(row);
		DerivedMemberAttribute member = getAttributeMember(pair);
		if (member != null) { // Have additional information from the table definition
			switch (col) {
			case 0 : return member.getName();
			case 1 : return member.getDesc();
			}
		} else { // No additional information
			switch (col) {
			case 0 : return pair.toString();
			case 1 : return "";
			}
		} 
		// Reached only for a column outside 0..1.
		return null;
	}
	
	@Override
	public boolean isCellEditable(int row, int col) { return false; } 

	/**
	 * An empty id matches on name against pair.toString(); otherwise only the id is compared.
	 * Returns null with no table definition or no match, and getValueAt then shows the pair text
	 * and an empty description.
	 */
	private DerivedMemberAttribute getAttributeMember(NameIdPair pair) {
		if (m_tableData != null) {
			if (pair.getId().isEmpty()) {
				for (DerivedMemberAttribute member : m_tableData.getDerivedMemberAttribute()) {
					if (member.getName().equals(pair.toString()))
						return member;
				}
			} else {
				for (DerivedMemberAttribute member : m_tableData.getDerivedMemberAttribute()) {
					if (member.getId().equals(pair.getId()))
							return member;
				}		
			}
		}
		return null;
	}
}
