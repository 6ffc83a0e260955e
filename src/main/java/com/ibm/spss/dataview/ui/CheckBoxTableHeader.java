package com.ibm.spss.dataview.ui;

import com.ibm.spss.dataview.Copyright;
import com.ibm.spss.dataview.peer.ExtensionConstants;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import org.apache.log4j.Logger;

/**
 * Adds a checkbox to the header of a table column.
 *
 *
 * The user can change the state of the checkbox by clicking on either the checkbox or the header cell. All of the
 * values in the column can also be set to the selected or deselected state depending on the state of the checkbox.
 * <p>
 *
 *
 * The header gets its font, background and foreground colors from the table header.
 * <p>
 *
 *
 * The value for each cell in the column must be a boolean value. The isCellEditable() method of the table model must be
 * overridden to return true for the column and the column class must be overridden to return Boolean.class.
 * <p>
 *
 *
 * This class can be used as follows:
 * <p>
 *
 * <pre>
 *
 * TableModel model = new DefaultTableModel(...)
 * {
 *    public boolean isCellEditable(int row, int column)
 *    {
 *       if (column == 1) return true;
 *       else return super.isCellEditable(row, column);
 *    }
 *
 *    public Class getColumnClass(int column)
 *    {
 *       if (column == 1) return Boolean.class;
 *       else return super.getColumnClass( column );
 *    }
 * };
 *
 * JTable table = new JTable( model );
 *
 * table.getColumnModel().getColumn(1).setHeaderRenderer(new CheckBoxTableHeader(model, border));
 * </pre>
 *
 */
@Copyright("\r\n\r\nLicensed Materials - Property of Example Corp.\r\n\r\nExample Products: Modeler Common\r\n\r\n\u00a9 Copyright Example Corp. 2013\r\n\r\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP\r\nSchedule Contract with Example Corp.\r\n\r\n")
public class CheckBoxTableHeader extends JPanel implements TableCellRenderer, MouseListener, ItemListener,
        ExtensionConstants
{
    private static final long serialVersionUID = 1L;
    private TableModel          m_tableModel;
    private JCheckBox           m_checkBox;
    /**
     * Model column index of the column from the last render call, which itemStateChanged reads and writes.
     */
    private int                 m_column;

    /**
     * Set by any press on the header and cleared by the next handled click, so only a click that
     * follows a press can toggle.
     */
    private boolean             m_pressed;

    /**
     * Create a CheckBoxTableHeader for the given table model and border.
     *
     * @param model
     *            the table model
     * @param border
     *            the border
     */
    public CheckBoxTableHeader(final TableModel model, final Border border)
    {
        /*
         * JPanel constructor using a FlowLayout with center alignment, a horizontal gap of 5 pixels and no vertical gap.
         */
        super(new FlowLayout(FlowLayout.CENTER, 5, 0));
        this.m_tableModel = model;
        this.m_checkBox = new JCheckBox();
        this.m_checkBox.addItemListener(this);
        this.add(this.m_checkBox);

        setBorder(border);
    }

    /**
     * Gets the component to be used for rendering the table header at the given row and column.
     *
     * @param table
     *            table for the checkbox
     * @param value
     *            value of the cell to be rendered
     * @param isSelected
     *            isSelected true/false
     * @param hasFocus
     *            focus true/false
     * @param row
     *            index of the row for which the header is to be rendered
     * @param column
     *            index of the column on which the checkbox is to be installed
     * @return the component used for rendering the table header
     */
    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
            int row, int column)
    {
        if (table != null)
        {
            JTableHeader header = table.getTableHeader();
            if (header != null)
            {
                this.setForeground(header.getForeground());
                this.setBackground(header.getBackground());
                this.setFont(header.getFont());
                // This runs each time the header is painted, so the listener is removed before it
                // is added again and stays registered once.
                header.removeMouseListener(this);
                header.addMouseListener(this);
            }
        }
        // The column is a view index; columns the user has moved have another model index.
        this.m_column = table != null ? table.convertColumnIndexToModel(column) : column;
        // Every render replaces the border passed to the constructor with the look-and-feel header
        // cell border.
        this.setBorder(UIManager.getBorder("TableHeader.cellBorder"));
        return this;
    }

    /**
     * Toggles the checkbox on a single click on this header column. Only a click that follows a press is handled.
     *
     * {@inheritDoc}
     */
    @Override
    public void mouseClicked(MouseEvent e)
    {
        if (m_pressed)
        {
            m_pressed = false;
            JTableHeader header = (JTableHeader)e.getSource();
            JTable tableView = header.getTable();
            TableColumnModel columnModel = tableView.getColumnModel();
            // getColumnIndexAtX gives -1 outside any column, and converting -1 keeps it -1, which
            // the check below rejects.
            int viewColumn = columnModel.getColumnIndexAtX(e.getX());
            int column = tableView.convertColumnIndexToModel(viewColumn);

            // A double click has a count of 2 and does not toggle.
            if (column == this.m_column && e.getClickCount() == 1 && column != -1)
            {
                // doClick fires itemStateChanged, which pushes the new state into the column.
                this.m_checkBox.doClick();
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void mousePressed(MouseEvent e)
    {
        m_pressed = true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void mouseReleased(MouseEvent e)
    {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void mouseEntered(MouseEvent e)
    {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void mouseExited(MouseEvent e)
    {
    }

    /**
     * Sets all values in the column to the checkbox state. When the checkbox is checked and any row is already
     * checked, nothing is changed.
     *
     * @param event
     *            The event.
     */
    @Override
    public void itemStateChanged(ItemEvent event)
    {
        Object source = event.getSource();

        // Only checkbox events are handled, and any other source leaves the model unchanged.
        if (source instanceof AbstractButton == false)
            return;

        int rowCount = this.m_tableModel.getRowCount();
        Boolean checked = event.getStateChange() == ItemEvent.SELECTED;

        // Checking the header while any row is already true leaves every row unchanged, although
        // the header box itself stays checked.
        if (checked)
            for (int i = 0; i < rowCount; i++)
            {
                // Cells must hold Boolean. A null cell throws NullPointerException on
                // booleanValue.
                Boolean value = (Boolean)this.m_tableModel.getValueAt(i, this.m_column);
                if (value.booleanValue())
                {
                    Logger.getLogger(DATAVIEW_LOGGER).debug("Ignoring header button check.");
                    return;
                }
            }

        // Unchecking, or checking with no row set, writes the same value into every row. An empty
        // model writes nothing.
        for (int i = 0; i < rowCount; i++)
            this.m_tableModel.setValueAt(checked, i, this.m_column);
        Logger.getLogger(DATAVIEW_LOGGER).debug("Setting optional attributes to: " + checked);
    }

}
