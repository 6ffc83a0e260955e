package com.ibm.spss.dataview.ui;

import com.ibm.spss.dataview.Copyright;
import com.ibm.spss.dataview.peer.ExtensionConstants;
import com.ibm.spss.dataview.peer.ImportPeer;
import com.ibm.spss.dataview.peer.NameIdPair;
import com.ibm.spss.dataview.peer.RepositoryObject;
import com.pasw.framework.common.core.Properties;
import com.pasw.framework.common.core.Structure;
import com.pasw.framework.common.extension.Feature;
import com.pasw.framework.ui.common.UICallbackRequest;
import com.pasw.framework.ui.common.UISession;
import com.pasw.framework.ui.swing.ExtensionObjectSwingUI;
import com.pasw.framework.ui.swing.ExtensionObjectSwingUIContext;
import com.pasw.framework.ui.swing.FrameworkSwingSupport;
import com.pasw.framework.ui.swing.SwingResourceProvider;
import com.pasw.framework.ui.swing.SwingUIEvent;
import com.pasw.framework.ui.swing.spi.ExtensionObjectSwingUIPeer;
import com.pasw.ui.common.control.ControlManager;
import com.pasw.ui.swing.UIUtilities;
import com.pasw.ui.swing.common.SwingFeatureUI;
import com.spss.adv.schema.jaxb.AccessPlan;
import com.spss.adv.schema.jaxb.BomClassType;
import com.spss.adv.schema.jaxb.DerivedMemberAttribute;
import com.spss.pes.jaxws.PESBrowser;
import com.spss.pes.util.RepositoryFileType;
import com.spss.repository.client.application.RepositoryServerException;
import com.spss.repository.client.application.jaxws.Repository;
import com.spss.repository.schema.jaxb.IdentificationSpecifier;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

import org.apache.log4j.Logger;

/**
 * <p>
 * Swing UI peer for the data view import extension.
 * </p>
 */
@Copyright("\r\n\r\nLicensed Materials - Property of IBM\r\n\r\nIBM SPSS Products: Modeler Common\r\n\r\n\u00a9 Copyright IBM Corp. 2013,2014\r\n\r\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP\r\nSchedule Contract with IBM Corp.\r\n\r\n")
public class ImportSwingUIPeer implements ExtensionObjectSwingUIPeer, ExtensionConstants {

	// The MIME type for an ADS
	public static final String MIME_ADS = "application/x-vnd.spss-analytic-object";

	// The ADS file type
	public static final RepositoryFileType ADS_FILE_TYPE = new RepositoryFileType(
	        "Analytic Data Source", MIME_ADS, ".ads");

	// Used for accessing the UI controls
	private ExtensionObjectSwingUI extensionObjectSwingUI;

	public ImportSwingUIPeer() {
		Logger.getLogger(DATAVIEW_LOGGER).debug("Creating ImportSwingUIPeer");
		// This stays null until initSwingUI runs. Every handler below dereferences it.
		extensionObjectSwingUI = null;
	}

	@Override
	public void initSwingUI(ExtensionObjectSwingUI extensionObjectSwingUI,
	        Properties displayProperties, ExtensionObjectSwingUIContext peerContext) {
		Logger.getLogger(DATAVIEW_LOGGER).debug("Entering ImportSwingUIPeer.initSwingUI");
		this.extensionObjectSwingUI = extensionObjectSwingUI;
		ControlManager controlManager = ((SwingFeatureUI) extensionObjectSwingUI)
		        .getControlManager();
		// The status control starts hidden.
		controlManager.getControl(STATUS_PROPERTY).setVisible(false);
	}

	@Override
	public void disposeSwingUI() {
	}

	@Override
	public void onSwingUIEvent(SwingUIEvent event) {
		Logger.getLogger(DATAVIEW_LOGGER).debug("Entering ImportSwingUIPeer.onSwingUIEvent");
		SwingUIEvent.EventType eventType = event.getEventType();
		if (eventType == SwingUIEvent.EventType.controlValueChanged) {
			String controlId = event.getEventData().toString();
			if (controlId.equals(GENERATE_XOM_PROPERTY)) {

				// Read the control values:
				ControlManager controlManager = ((SwingFeatureUI) extensionObjectSwingUI)
				        .getControlManager();
				Boolean enabled = (Boolean) controlManager.getControlValue(controlId);
				String xomFieldName = null;
				// The XOM field name is passed on only while the checkbox is true. Otherwise the
				// peer receives null.
				if (enabled != null && enabled) {
					xomFieldName = (String) controlManager.getControlValue(XOM_FIELD_PROPERTY);
				}

				// Pass the XOM field name to the ImportPeer and enable or disable the "XOM Field" control
				ImportPeer peerObject = (ImportPeer) ((Feature) controlManager
				        .getPropertySetProvider()).getExtensionObjectPeer();
				peerObject.setXomFieldName(xomFieldName);
				controlManager.getControl(XOM_FIELD_PROPERTY).setEnabled(enabled);
			}

		}
		Logger.getLogger(DATAVIEW_LOGGER).debug("Exiting ImportSwingUIPeer.onSwingUIEvent");
	}

	@Override
	public void handleAction(String actionID, String target, Properties properties) {
		Logger.getLogger(DATAVIEW_LOGGER).debug("Entering ImportSwingUIPeer.handleAction");
		if (actionID.equals("refresh")) {
			// The refresh corrects the control values before the output data model is rebuilt from
			// the properties.
			handleRefresh();
			// Construct the output data model
			((Feature) extensionObjectSwingUI.getExtensionObject()).getOutputDataModel(
			        null, extensionObjectSwingUI.getExtensionObject().getProperties());
		}
		if (actionID.equals("helpButton")) {
			handleHelpButton();
		}
		if (actionID.equals("previewTable")) {
			handlePreviewTable(actionID);
		}
		Logger.getLogger(DATAVIEW_LOGGER).debug("Exiting ImportSwingUIPeer.handleAction");
	}

	/**
	 * Invoked when the refresh action is executed.
	 * <p>
	 * This method resets the parameters to the same values they have in the repository.
	 * <p>
	 * An assumption is made that there can only be one table selected at a time.
	 */
	private void handleRefresh() {

		Feature feature = (Feature) ((SwingFeatureUI) extensionObjectSwingUI).getControlManager()
		        .getPropertySetProvider();
		ImportPeer peerObject = (ImportPeer) feature.getExtensionObjectPeer();
		peerObject.refresh();
		peerObject.verifyLogin();

		// All stored references are read before any control is rewritten. The lookups below
		// therefore use the values saved before the refresh.
		RepositoryObject dataview = new RepositoryObject(
		        (Structure) extensionObjectSwingUI
		                .getControlValue(ANALYTIC_DATA_VIEW_PROPERTY));
		NameIdPair tableName = new NameIdPair((Structure) extensionObjectSwingUI
		        .getControlValue(DATA_TABLE_NAME_PROPERTY));
		NameIdPair dataAccessPlan = new NameIdPair((Structure) extensionObjectSwingUI
		        .getControlValue(DATA_ACCESS_PLAN_PROPERTY));
		List<?> attributes = (List<?>) extensionObjectSwingUI
		        .getControlValue(DERIVED_ATTRIBUTES_PROPERTY);

		// Validate the reference
		if (dataview.isValid()) {
			// The reference may come back empty if it cannot be validated. That empty reference is
			// written back and used for the lookups below.
			dataview = validateRepositoryObject(dataview);
			extensionObjectSwingUI.setControlValue(ANALYTIC_DATA_VIEW_PROPERTY,
			        dataview.getControlValue());
		}

		try {

			// Validate the table
			BomClassType table = peerObject.getClass(dataview, tableName.getId());
			// Looking up by ID first keeps a renamed class. The control is rewritten with the
			// repository's current name.
			if (table != null) { // The ID was found so the name may have changed: use it to reset the control
				NameIdPair newTable = new NameIdPair(table);
				extensionObjectSwingUI.setControlValue(DATA_TABLE_NAME_PROPERTY, newTable
				        .getControlValue());
				tableName = newTable;
			}
			// Not found by ID: search by name instead:
			if (table == null && !tableName.toString().isEmpty()) {
				for (BomClassType c : peerObject.listClass(dataview)) {
					String fullClassName = c.getPackage(); // Combine the package name with the class name
					if (fullClassName != null && !fullClassName.isEmpty()) {
						fullClassName = fullClassName + '.' + c.getClassName();
					} else {
						fullClassName = c.getClassName();
					}
					if (fullClassName.equals(tableName.toString())
					        || c.getClassName().equals(tableName.toString())) {
						NameIdPair newTable = new NameIdPair(c);
						extensionObjectSwingUI.setControlValue(DATA_TABLE_NAME_PROPERTY, newTable
						        .getControlValue());
						tableName = newTable;
						table = c;
						break;
					}
				}
			}
			// If still not found then this table has gone (at least not in this version)
			if (table == null) {
				// A class that is not found by ID or by name clears the control.
				extensionObjectSwingUI.setControlValue(DATA_TABLE_NAME_PROPERTY, null);
			}

			// Validate the attributes
			List<Structure> newAttributes = new ArrayList<Structure>();
			// The stored order is kept. When there is no class, the loop stops at once and an
			// empty list is written.
			for (Object o : attributes) {
				if (table == null) { // No table, so none of the attributes can be matched
					break;
				}
				NameIdPair pair = new NameIdPair((Structure) o);
				for (DerivedMemberAttribute attr : table.getDerivedMemberAttribute()) {
					// A name match is used only when the stored ID is empty. A stored ID that is
					// not found drops the attribute even if its name still exists.
					if (pair.getId().equals(attr.getId())
					        || (pair.getId().isEmpty() && pair.toString()
					                .equals(attr.getName()))) {
						// The current repository ID and name are stored, not the old pair.
						newAttributes.add(new NameIdPair(attr).getControlValue());
						break;
					}
				}
			}
			extensionObjectSwingUI.setControlValue(DERIVED_ATTRIBUTES_PROPERTY, newAttributes);
			// Unmatched attributes are dropped silently apart from this debug message.
			if (newAttributes.size() != attributes.size()) {
				Logger.getLogger(DATAVIEW_LOGGER).debug("Could not validate all the attributes");
			}

			// Validate the Data Access Plan
			String dapId = null;
			// The same ID-then-name order is used as for the class. The access plans are listed
			// again for the name search.
			for (AccessPlan dap : peerObject.listAccessPlan(dataview)) {
				if (dap.getId().equals(dataAccessPlan.getId())) {
					NameIdPair newDap = new NameIdPair(dap);
					extensionObjectSwingUI.setControlValue(DATA_ACCESS_PLAN_PROPERTY,
					        newDap.getControlValue());
					dataAccessPlan = newDap;
					dapId = dap.getId();
					break;
				}
			}
			// Not found by ID: search by name instead:
			if (dapId == null && !dataAccessPlan.toString().isEmpty()) {
				for (AccessPlan dap : peerObject.listAccessPlan(dataview)) {
					if (dap.getName().equals(dataAccessPlan.toString())) {
						NameIdPair newDap = new NameIdPair(dap);
						extensionObjectSwingUI.setControlValue(DATA_ACCESS_PLAN_PROPERTY,
						        newDap.getControlValue());
						dataAccessPlan = newDap;
						dapId = dap.getId();
						break;
					}
				}
			}
			// If still not found then this Data Access Plan has gone (at least not in this version)
			if (dapId == null) {
				extensionObjectSwingUI.setControlValue(DATA_ACCESS_PLAN_PROPERTY, null);
			}
		} catch (RepositoryServerException e1) {
			Logger.getLogger(DATAVIEW_LOGGER).debug(e1);
			extensionObjectSwingUI.setControlValue(STATUS_PROPERTY, e1.getMessage());
		}
	}

	/**
	 * Displays the contextual help window
	 */
	private void handleHelpButton() {

		// tell the SwingUIPeer's context to launch help for us

		FrameworkSwingSupport frameworkSwingSupport = (FrameworkSwingSupport) getUISession()
		        .getFrameworkUISupport();
		boolean handled = frameworkSwingSupport
		        .helpRequested(extensionObjectSwingUI);
		if (!handled) {
			return;
		}
	}

	/**
	 * Gets the ui session associated with this swingui object's context.
	 * 
	 * @return the ui session of the swing resource provider
	 */
	private UISession getUISession() {
		return extensionObjectSwingUI.getSwingResourceProvider().getUISession();
	}

	/**
	 * Handling the pressing of the preview table button. This gets forwarded to
	 * framework.
	 */
	private void handlePreviewTable(String actionID) {

		// Send callback request with opaque value = action ID

		UICallbackRequest callbackRequest = extensionObjectSwingUI.newUICallbackRequest(
		        actionID, null);
		// A null result means no handler in the application took the action.
		Object result = extensionObjectSwingUI.invokeUICallback(callbackRequest);
		if (result == null) {
			Logger.getLogger(DATAVIEW_LOGGER).error(
			        "Action " + callbackRequest.getActionName()
			                + " not handled by the Application");
		}
	}

	/**
	 * Creates a dialog which contains a JList.
	 * 
	 * @param swingResourceProvider
	 *            Provides the dialog's resources
	 * @param resourceID
	 *            The resource identifying the dialog's title
	 * @param optionsResource
	 *            Used for the dialog label
	 * @param selectionArray
	 *            An array of strings for display in the JList
	 * @param selection
	 *            The initial selection
	 * 
	 * @return The selected item or <code>null</code>
	 */
	static Object showSelectionDialog(SwingResourceProvider swingResourceProvider,
	        String resourceID, String optionsResource, Object[] selectionArray, Object selection) {

		JPanel subPanel = new JPanel(new BorderLayout());
		subPanel.add(UIUtilities.getInstance().createLabel(optionsResource, swingResourceProvider,
		        true), BorderLayout.NORTH);

		JList list = new JList(selectionArray);
		list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// If the initial selection is not in the array, nothing is selected. Passing true scrolls
		// the list to the selected item.
		list.setSelectedValue(selection, true);
		JScrollPane scrollPane = new JScrollPane(list);
		scrollPane.setPreferredSize(new Dimension(150, 150));
		subPanel.add(scrollPane, BorderLayout.CENTER);
		subPanel.setToolTipText(swingResourceProvider.getTooltip(optionsResource));

		int result = JOptionPane.showConfirmDialog(null, subPanel, swingResourceProvider
		        .getLabel(resourceID), JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);

		if (result == JOptionPane.OK_OPTION) {
			// This can still be null when OK is pressed with nothing selected.
			return list.getSelectedValue();
		}
		return null;
	}

	/**
	 * Validates the specified {@link RepositoryObject} and corrects the version identifier if it's
	 * invalid.
	 * <p>
	 * If the object cannot be validated, an empty {@link RepositoryObject} is returned.
	 * 
	 * @param ro
	 *            The {@link RepositoryObject} to be validated
	 * @return The ADS reference most closely matching the one supplied; otherwise an empty
	 *         reference.
	 */
	static RepositoryObject validateRepositoryObject(RepositoryObject ro) {

		RepositoryObject dataview = ro;
		// The first attempt resolves the object by its ID and version label.
		if (dataview.isValid()) { // Just to make sure...
			try {
				IdentificationSpecifier identifierSpecifier = ImportPeer
				        .createIdentifierSpecifier(dataview.getObjectId(), dataview
				                .getVersionLabel());
				URI uri = Repository.getUriWithNoAuthority(identifierSpecifier);
				PESBrowser.getRepository().putObject(Repository.createResourceIdentifier(uri), null);
				dataview = new RepositoryObject(PESBrowser.getRepository().getFileVersion(uri));
			} catch (Exception e) {
				try {
					// The fallback addresses the object by its full path, with "l." plus the
					// version label as the fragment. For example, label "v2" gives fragment
					// "l.v2".
					URI uri = new URI("spsscr", // $NON-NLS-1$
					        null, dataview.getFullPath(), "l." + dataview.getVersionLabel()); //$NON-NLS-1$
					dataview = new RepositoryObject(PESBrowser.getRepository()
					        .getFileVersion(uri));
				} catch (Exception e2) {
					// Only the first failure is logged, with the path of the reference being
					// validated.
					Logger.getLogger(DATAVIEW_LOGGER).error(
					        "Error validating analytic data source: " + dataview.getFullPath(), e); //$NON-NLS-1$
					// When both lookups fail, an empty reference is returned.
					dataview = new RepositoryObject((Structure) null);
				}
			}
		}
		return dataview;
	}
}
