/*
 * Backs a Swing table with three columns: a selection check box, the attribute name and the
 * attribute description. setContents merges the full attribute list with a saved selection. It
 * adds placeholder rows of unknown storage type for selected ids missing from the list, then
 * computes one flag per row in a parallel array. getSelections reads the checked rows back as
 * NameIdPairs. Column names and storage-type icons are static and loaded by the first constructor,
 * so all instances share them. The inner renderer picks an icon by matching the rendered text
 * against attribute names.
 */
package com.ibm.spss.dataview.ui;

import com.ibm.spss.dataview.Copyright;
import com.ibm.spss.dataview.peer.NameIdPair;
import com.pasw.framework.common.data.StorageType;
import com.pasw.framework.ui.swing.SwingResourceProvider;
import com.spss.adv.schema.jaxb.DerivedMemberAttribute;
import com.spss.adv.util.NodeHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

/**
 * Model for table of derived attributes.
 * 
 */
@Copyright("\r\n\r\nLicensed Materials - Property of IBM\r\n\r\nIBM SPSS Products: Modeler Common\r\n\r\n\u00a9 Copyright IBM Corp. 2013\r\n\r\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP\r\nSchedule Contract with IBM Corp.\r\n\r\n")
public final class DerivedAttributeTableModel extends AbstractTableModel {

    private static final long serialVersionUID = 1L;

    /** Column headings. */
    private static String[] COLNAMES = null;

    /** Column classes. */
    private static final Class<?>[] COLCLASSES = { 
        Boolean.class,
        String.class,
        String.class };

    /**
     * Indexed by StorageType ordinal and sized to the number of storage types, so every ordinal
     * has a slot.
     */
    private static ImageIcon[] m_icon = null;

    /** Derived measures/attributes. */
    private transient List<DerivedMemberAttribute> m_derivedAttributes = Collections.emptyList();

    /** Derived measure/attribute selection. */
    private transient Boolean[] m_selection = new Boolean[] {};

    DerivedAttributeTableModel(SwingResourceProvider srp) {
        // Static data is filled only once, so later instances reuse the images and labels of the
        // first resource provider.
        if (m_icon == null){
            m_icon = new ImageIcon[StorageType.values().length];
            int i = 0;
            for (StorageType s : StorageType.values()) {
                m_icon[i++] = new ImageIcon(srp.getImageURL(s.name()));
            }
        }
        if (COLNAMES == null) {
            // COLNAMES[0] is left null, so the check-box column gets no heading text.
            COLNAMES = new String[3];
            COLNAMES[1] = srp.getLabel("derivedAttributes_col1"); //$NON-NLS-1$
            COLNAMES[2] = srp.getLabel("derivedAttributes_col2"); //$NON-NLS-1$
        }
    }

    /** @return selected derived attributes/measures or empty list. */
    public Collection<NameIdPair> getSelections() {
        // Rows and m_selection are parallel arrays in the same order, so item indexes both.
        int item = 0;
        Collection<NameIdPair> result = new ArrayList<>();
        for (DerivedMemberAttribute member : m_derivedAttributes) {
            if (m_selection[item++]) {
                result.add(new NameIdPair(member));
            }       
        }
        return result;   
    }

    /**
     * Set table contents from derived attributes and a selection.
     * @param attributes full list or null
     * @param selections selected derived measures or empty list
     */
    public void setContents(List<DerivedMemberAttribute> attributes, Collection<NameIdPair> selections) {
        int attrSize = 0;
        // Copies the list, so adding placeholder rows never alters the caller's list.
        m_derivedAttributes = new ArrayList<>();
        if ( attributes != null ) {
            m_derivedAttributes.addAll(attributes);
            // When attributes is null, attrSize stays 0. The match loop is then skipped, and every
            // selection becomes a placeholder row.
            attrSize = attributes.size();
        }

        // Add any selections not found in the attribute list. These will be shown as "unknown"
        for (NameIdPair pair : selections) {
            boolean matchFound = false;
            for ( int index = 0; index < attrSize; ++index) {
                // Compares only against the original attributes, not earlier placeholders, so a
                // missing id that appears twice in selections gives two placeholder rows.
                if (pair.getId().equals(attributes.get(index).getId())) { 
                    matchFound = true; break;
                }
            }
            if (!matchFound) {
                // The placeholder takes the pair's display text as its name and an unknown storage
                // type, so the renderer shows the unknown icon for it.
                DerivedMemberAttribute selection = new DerivedMemberAttribute();
                selection.setName(pair.toString());
                selection.setId(pair.getId());
                selection.setType(StorageType.unknown.name());
                m_derivedAttributes.add(selection);
            }
        }

        // Example: attributes a1 and a2 with selections a2 and x9 give rows a1, a2 and x9, and
        // flags false, true and true.
        m_selection = new Boolean[m_derivedAttributes.size()];
        int item = 0;
        for (DerivedMemberAttribute attribute : m_derivedAttributes) {
            m_selection[item++] = isSelected(selections, attribute);
        }
        // Tells listening tables that both the row count and every cell may have changed.
        fireTableDataChanged();
    }

    @Override
    public int getColumnCount() {
        return COLNAMES.length;
    }

    @Override
    public int getRowCount() {
        return m_derivedAttributes.size();
    }

    @Override
    public String getColumnName(int col) {
        return COLNAMES[col];
    }

    @Override
    public Class<?> getColumnClass(int col) {
        return COLCLASSES[col];
    }

    @Override
    public Object getValueAt(int row, int col) {
        switch (col) {
        case 0:
            // A Boolean, matching COLCLASSES[0], so the table can draw a check box.
            return m_selection[row];
        case 1:
            return m_derivedAttributes.get(row).getName();
        case 2:
            return m_derivedAttributes.get(row).getDesc();
        default:
            // Any column above 2 throws, because only three columns exist.
            throw new ArrayIndexOutOfBoundsException();
        }
    }

    @Override
    public boolean isCellEditable(int row, int col) {
        // Only the selection column is editable; names and descriptions are fixed.
        return (col==0);
    }

    @Override
    public void setValueAt(Object value, int row, int col) {
        if(!isCellEditable(row, col)) {
            throw new UnsupportedOperationException();
        }

        // Stores the check box value in m_selection, which getSelections reads back.
        m_selection[row]=(Boolean)value;
        fireTableCellUpdated(row,col);
    }

    private Boolean isSelected(Collection<NameIdPair> selections, DerivedMemberAttribute attribute) {
        for (NameIdPair pair : selections) {
            // && binds tighter than ||, so matching by name only applies when the pair's id is
            // empty. Example: a pair with id "" and name Sales matches an attribute named Sales,
            // whatever that attribute's id is.
            if (pair.getId().equals(attribute.getId()) || pair.getId().isEmpty() && pair.toString().equals(attribute.getName())) {
                return Boolean.TRUE;
            }
        }
        return Boolean.FALSE;
    }

    /**
     * Each call returns a new renderer bound to this model's current rows.
     */
    public TableCellRenderer newRenderer() {
        return new IconRenderer();
    }

    /**
     * A non-static inner class, so it always sees the rows from the latest setContents.
     */
    private final class IconRenderer extends DefaultTableCellRenderer {

        private static final long serialVersionUID = 1L;

        @Override
        public void setValue(Object value) {
            if (value == null) {
                this.setText("");
            } else {
                String fieldName = value.toString();
                this.setText(fieldName);
                for (DerivedMemberAttribute a : m_derivedAttributes) {
                    // The first attribute whose name equals the cell text decides the icon. Its
                    // type string is mapped to a StorageType whose ordinal indexes m_icon.
                    if (a.getName().equals(fieldName)) {
                        this.setIcon(m_icon[NodeHelper.getStorageType(a.getType()).ordinal()]);
                        return;
                    }
                }
                // When no name matches, the unknown storage type icon is used.
                this.setIcon(m_icon[StorageType.unknown.ordinal()]);
            }
        }
    }
}
