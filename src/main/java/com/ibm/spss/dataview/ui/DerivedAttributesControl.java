package com.ibm.spss.dataview.ui;

import com.ibm.spss.dataview.Copyright;
import com.ibm.spss.dataview.peer.ExtensionConstants;
import com.ibm.spss.dataview.peer.ImportPeer;
import com.ibm.spss.dataview.peer.NameIdPair;
import com.ibm.spss.dataview.peer.RepositoryObject;
import com.pasw.framework.common.core.Properties;
import com.pasw.framework.common.core.Structure;
import com.pasw.framework.common.data.DataModel;
import com.pasw.framework.ui.swing.PropertyControlContext;
import com.pasw.framework.ui.swing.SwingResourceProvider;
import com.pasw.framework.ui.swing.spi.PropertyControl;
import com.pasw.ui.swing.UIUtilities;
import com.spss.adv.schema.jaxb.BomClassType;
import com.spss.adv.schema.jaxb.DerivedMemberAttribute;
import com.spss.repository.client.application.RepositoryServerException;
import com.spss.util.text.StringUtil;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableRowSorter;

import org.apache.log4j.Logger;

/**
 * Custom control used for choosing optional derived attributes.
 * <p>
 * When the control's button is pressed, a dialog widget is displayed which allows the user to
 * select from a list of optional attributes.
 * <p>
 * As an action this operation can do several things:
 * <ol>
 * <li>Display the dialog</li>
 * <li>Read the analytic data source</li>
 * <li>Retrieve the list of optional attributes from the analytic data source</li>
 * <li>Display the list of optional attributes</li>
 * <li>Validate the selected attribute names</li>
 * </ol>
 * 
 */
@Copyright("\r\n\r\nLicensed Materials - Property of IBM\r\n\r\nIBM SPSS Products: Modeler Common\r\n\r\n\u00a9 Copyright IBM Corp. 2013,2015\r\n\r\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP\r\nSchedule Contract with IBM Corp.\r\n\r\n")
public class DerivedAttributesControl implements PropertyControl, ActionListener, ExtensionConstants {

	private PropertyControlContext context;
	private JPanel panel;
	private JLabel warningIcon;
	private Collection<NameIdPair> optionalAttributes; // Selected optional attributes
	private OptionalAttributeTableModel tableModel;

	@Override
	public void dataModelUpdated(DataModel paramDataModel) {
		//Not implemented
	}

	@Override
	public void disposeControl() {
		//Not implemented
	}

	@Override
	public Object getControlValue() {
		// Builds a new list of Structure values on each call, in the order of the current
		// selection.
		ArrayList<Structure> attributes = new ArrayList<Structure>();
		for (NameIdPair pair : optionalAttributes) {
			attributes.add(pair.getControlValue());
		}
		return attributes;
	}

	@Override
	public JComponent getUIComponent() {
		return panel;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void initControl(String messageID, Properties properties, PropertyControlContext context) {

		this.context = context;

		panel = new JPanel();
		panel.setLayout(new BorderLayout());

		// Add a table for displaying the users selections
		tableModel = new OptionalAttributeTableModel();
		JTable table = new JTable(tableModel);
		JScrollPane tablePane = new JScrollPane(table);
		tablePane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		table.setAutoCreateRowSorter(true);
		table.setPreferredScrollableViewportSize(new Dimension(450, 100));

		SwingResourceProvider swingResourceProvider = context.getExtensionObjectUI()
		        .getSwingResourceProvider();

		// Add a button for showing the dialog
		JButton idButton = UIUtilities.getInstance().createActionButton("derivedAttributes",
		        swingResourceProvider, true, null);
		idButton.addActionListener(this);

		// Add an (initially hidden) warning icon to indicate when somethings is invalid
		warningIcon = new JLabel(new ImageIcon(swingResourceProvider.getImageURL("warning")));
		warningIcon.setVisible(false);

		// Add the selection table, the button and the warning icon
		panel.add(tablePane, BorderLayout.WEST);
		panel.add(idButton, BorderLayout.EAST);
		panel.setToolTipText(swingResourceProvider.getTooltip("derivedAttributes"));
		panel.add(warningIcon, BorderLayout.CENTER);

		// The cast is unchecked, so element types are only checked when the collection is
		// iterated. The value can be replaced later by setControlValue or by the dialog. A null
		// property gives an empty selection.
		optionalAttributes = (Collection<NameIdPair>) properties
		        .getProperty(DERIVED_ATTRIBUTES_PROPERTY);
		if (optionalAttributes == null) optionalAttributes = new ArrayList<NameIdPair>();
	}

	@Override
	public boolean isControlEnabled() {
		return getUIComponent().isEnabled();
	}

	@Override
	public void setControlEnabled(boolean enabled) {
		getUIComponent().setEnabled(enabled);
	}

	@Override
	public void setControlValue(Object value) {

		if (value != null) {
			List<?> attributes = (List<?>) value;
			// Replaces the selection with a new list. A null value leaves the current selection in
			// place.
			optionalAttributes = new ArrayList<NameIdPair>();
			for (Object o : attributes) {
				optionalAttributes.add(new NameIdPair((Structure) o));
			}
			tableModel.setSelections(optionalAttributes);
		}
	}

	@Override
	public void actionPerformed(ActionEvent e) {

		ImportPeer ip = (ImportPeer) context.getExtensionObjectUI().getExtensionObject()
		        .getExtensionObjectPeer();
		// Login is checked before any repository call. If it is cancelled, the selection and the
		// status are left unchanged.
		if (!ip.verifyLogin()) {
			Logger.getLogger(DATAVIEW_LOGGER).debug("Canceled repository login.");
			return;
		}

		try {
			JPanel dialogPanel = new JPanel();
			SwingResourceProvider swingResourceProvider = context.getExtensionObjectUI()
			        .getSwingResourceProvider();

			// Create a new table and set the initial selections
			DerivedAttributeTableModel dialogTableModel = new DerivedAttributeTableModel(
			        swingResourceProvider);

			// This may be null when the class is not found in the data source. It is passed on to
			// the dialog model as it is.
			List<DerivedMemberAttribute> derivedAttributes = getDerivedAttributes();
			dialogTableModel.setContents(derivedAttributes, optionalAttributes);

			JTable table = new JTable(dialogTableModel);
			JScrollPane tablePane = new JScrollPane(table);
			tablePane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
			table.setRowSorter(new TableRowSorter<DerivedAttributeTableModel>(dialogTableModel));
			table.setPreferredScrollableViewportSize(new Dimension(450, 100));
			dialogPanel.add(tablePane);
			dialogPanel.setToolTipText(swingResourceProvider.getTooltip("derivedAttributes"));

			// Set a checkbox in the first column's header and center the header
			DefaultTableCellRenderer renderer = (DefaultTableCellRenderer) table.getTableHeader()
			        .getDefaultRenderer();
			// This renderer is the header's shared default, so every column header in the dialog
			// is centred, not just the first.
			renderer.setHorizontalAlignment(SwingConstants.CENTER);
			TableColumn tableColumn = table.getColumnModel().getColumn(0);
			// The checkbox header reuses the default renderer's border so it looks like the other
			// headers.
			tableColumn.setHeaderRenderer(new CheckBoxTableHeader(dialogTableModel, renderer
			        .getBorder()));

			// Add a custom cell renderer for columns with Structure values
			table.getColumnModel().getColumn(1).setCellRenderer(dialogTableModel.newRenderer());

			// Show the dialog
			int result = JOptionPane.showConfirmDialog(null, dialogPanel,
			        swingResourceProvider.getLabel("derivedAttributes"), JOptionPane.OK_CANCEL_OPTION,
			        JOptionPane.PLAIN_MESSAGE);

			// Transfer the selections to the control value
			if (result == JOptionPane.OK_OPTION) {
				// The selection changes only on OK, and cancelling or closing the dialog keeps the
				// previous one. The table on the panel is then updated to match.
				optionalAttributes = dialogTableModel.getSelections();
				tableModel.setSelections(optionalAttributes);
				// This re-reads the repository. The status is cleared only when every selection
				// still exists; otherwise it holds the message listing the missing names.
				if (validateAttributes(true)) {
					context.getExtensionObjectUI().setControlValue(
					        STATUS_PROPERTY, "");
				}
			}
		} catch (RepositoryServerException e1) {
			// A repository failure is shown in the status, and the selection stays as it was
			// before the dialog opened.
			Logger.getLogger(DATAVIEW_LOGGER).debug(e1);
			context.getExtensionObjectUI().setControlValue(STATUS_PROPERTY, e1.getMessage());
		}
	}

	/**
	 * Tests to see if the current attribute selection is valid.
	 * <p>
	 * An invalid selection would show that one of the selected attributes no longer exists.
	 * The warning icon is shown when the selection is invalid and hidden otherwise.
	 * 
	 * @param showError
	 *            If <code>true</code> and the selection is invalid then an error message naming
	 *            the missing attributes is set as the status.
	 * 
	 * @return <code>True</code> if the selection is valid, or <code>false</code> if it is invalid
	 */
	boolean validateAttributes(boolean showError) {

		// A null or empty selection is always valid. The repository is not contacted and the
		// warning icon is hidden.
		if (optionalAttributes != null && optionalAttributes.size() > 0) {

			try {
				List<DerivedMemberAttribute> derivedAttributes = getDerivedAttributes();

				StringBuilder missingAttributes = new StringBuilder();

				for (NameIdPair selection : optionalAttributes) {
					// If the class could not be found, the attribute list is null and every
					// selection counts as missing.
					if (!findMatchingAttribute(derivedAttributes, selection)) {
						missingAttributes.append(selection.toString());
						missingAttributes.append(", ");
					}
				}

				if (missingAttributes.length() > 0) {
					if (showError) {
						// Trimming is only needed when the text is shown. For example "a, b, "
						// becomes "a, b".
						missingAttributes.setLength(missingAttributes.length() - 2); // Remove last comma and space
						String message = context.getExtensionObjectUI().getSwingResourceProvider()
						        .getString("InvalidAttributes");
						context.getExtensionObjectUI().setControlValue(
						        STATUS_PROPERTY,
						        StringUtil.format(message, new Object[] { missingAttributes.toString() }));
					}
					warningIcon.setVisible(true);
					return false;
				}
			} catch (RepositoryServerException e1) {
				Logger.getLogger(DATAVIEW_LOGGER).debug(e1);
				context.getExtensionObjectUI().setControlValue(STATUS_PROPERTY, e1.getMessage());
				// The warning icon keeps whatever visibility it had before.
				return false;
			}
		}

		warningIcon.setVisible(false);
		return true;
	}

	/**
	 * Tests the selection against the list of available attributes and returns <code>true</code> if
	 * one with the same name can be found.
	 * 
	 * @param availableAttributes
	 *            The attributes to search; may be <code>null</code>
	 * @param selection
	 *            The selected attribute
	 * @return <code>true</code> if a matching attribute exists
	 */
	private boolean findMatchingAttribute(List<DerivedMemberAttribute> availableAttributes,
	        NameIdPair selection) {

		if (availableAttributes == null) {
			return false;
		}
		for (DerivedMemberAttribute dma : availableAttributes) {
			// The match is by name only, not by ID, so a renamed attribute counts as missing here.
			if (selection.toString().equals(dma.getName())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Retrieves the list of derived member attributes from the analytic data source.
	 * 
	 * @return The list of derived attributes, or <code>null</code> if the table is not found.
	 * @throws RepositoryServerException
	 */
	private List<DerivedMemberAttribute> getDerivedAttributes() throws RepositoryServerException {

		ImportPeer ip = (ImportPeer) context.getExtensionObjectUI().getExtensionObject()
		        .getExtensionObjectPeer();
		RepositoryObject dataview = new RepositoryObject(
		        (Structure) context.getExtensionObjectUI().getControlValue(
		                ANALYTIC_DATA_VIEW_PROPERTY));
		NameIdPair tableName = new NameIdPair((Structure) context.getExtensionObjectUI()
		        .getControlValue(DATA_TABLE_NAME_PROPERTY));
		// The table ID is resolved from both the stored ID and the stored name.
		BomClassType bomClass = ip.getClass(dataview, ip
		        .getTableId(tableName.getId(), tableName.toString()));
		tableModel.setTableData(bomClass);
		if (bomClass != null) {
			return bomClass.getDerivedMemberAttribute();
		}
		return null;
	}
}
