package com.ibm.spss.dataview.ui;

import com.ibm.spss.dataview.Copyright;
import com.ibm.spss.dataview.peer.ExtensionConstants;
import com.ibm.spss.dataview.peer.ImportPeer;
import com.ibm.spss.dataview.peer.RepositoryObject;
import com.pasw.framework.common.core.Properties;
import com.pasw.framework.common.core.Structure;
import com.pasw.framework.common.data.DataModel;
import com.pasw.framework.ui.swing.PropertyControlContext;
import com.pasw.framework.ui.swing.SwingResourceProvider;
import com.pasw.framework.ui.swing.spi.PropertyControl;
import com.pasw.ui.common.control.ControlManager;
import com.pasw.ui.swing.UIUtilities;
import com.pasw.ui.swing.common.SwingFeatureUI;
import com.pasw.ui.swing.control.CustomSwingControl;
import com.pasw.ui.swing.control.DefaultControlPanel;
import com.spss.pes.jaxws.PESBrowser;
import com.spss.pes.util.RepositoryFileType;
import com.spss.repository.client.application.jaxws.RepositoryFileVersion;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

import org.apache.log4j.Logger;

/**
 * Class to read Analytic Data Sources from the repository.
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
public class RepositoryObjectControl implements ExtensionConstants, PropertyControl,
		ActionListener, ItemListener, PopupMenuListener {
	/**
	 * Shared by every instance of this control. LinkedHashSet keeps insertion order and drops
	 * entries that are equal, so each object appears once across refreshes.
	 */
	private static Set<RepositoryObject> comboContents = 
		Collections.synchronizedSet(new LinkedHashSet<RepositoryObject>());
	static {
		// Seeded with one entry built from a null Structure, so a new combo is never empty.
		comboContents.add(new RepositoryObject((Structure)null));
	}
   
    /** The main control panel */
    private DefaultControlPanel panel;

    /** The combo-box containing the list of data views */
	private JComboBox idComboBox;
	
	private PropertyControlContext context;
	private boolean dontNotify;
	
	@Override
	public void dataModelUpdated(DataModel model) { }

	@Override
	public void disposeControl() { }

	@Override
	public Object getControlValue() {
		final Object item = idComboBox.getSelectedItem();
		if (item instanceof RepositoryObject) {
			return ((RepositoryObject)item).getControlValue();
		} else {
			return null;
		}
	}

	@Override
	public JComponent getUIComponent() { return panel; }

	@Override
	public void initControl(String propertyName, Properties properties, PropertyControlContext propertyControlContext) {
		context = propertyControlContext;
		panel = new DefaultControlPanel("", false);
		
		idComboBox = new JComboBox(comboContents.toArray());
		idComboBox.setRenderer(new TabbedComboBoxRenderer());
		idComboBox.addItemListener(this);
		idComboBox.addPopupMenuListener(this);

		SwingResourceProvider swingResourceProvider = context.getExtensionObjectUI().getSwingResourceProvider();
		final JButton idButton = 
			UIUtilities.getInstance().createActionButton("file_browse_ellipsis", swingResourceProvider, true, null);
		idButton.addActionListener(this);

		// noneSelected is a static field, so every call here overwrites it for all instances.
		RepositoryObject.noneSelected = swingResourceProvider.getLabel("has_no_data_src");
		panel.addComponent(idComboBox, 0,0,1,1, 1.0, 0.0, GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER, panel.getDefaultInsets());
		panel.addComponent(idButton, 0,1,1,1, 0.0, 0.0, GridBagConstraints.NONE, GridBagConstraints.CENTER, panel.getDefaultInsets());
		panel.setToolTipText(swingResourceProvider.getTooltip("analyticDataSource"));
	}

	@Override
	public boolean isControlEnabled() { return getUIComponent().isEnabled(); }

	@Override
	public void setControlEnabled(boolean enabled) { getUIComponent().setEnabled(enabled); }

	@Override
	public void setControlValue(Object value) {
		// Suppresses setADVProperty for the SELECTED event this programmatic change fires.
		// itemStateChanged clears the flag on that event; it is cleared here too when the change
		// fires none, so the user's next selection is validated.
		dontNotify = true;
		setRepositoryObject(new RepositoryObject((Structure) value));
		dontNotify = false;
	}

	@Override
    public void itemStateChanged(ItemEvent event) {
		// Only SELECTED events count, so each selection change consumes dontNotify once and
		// DESELECTED events leave it alone.
		if (event.getStateChange() == ItemEvent.SELECTED) {
			Logger.getLogger(DATAVIEW_LOGGER).debug("Analytic Data Source changed to " + idComboBox.getSelectedItem());
			if (!dontNotify) {
				setADVProperty((RepositoryObject)event.getItem());
			}
			dontNotify = false;
		}
    }

	/**
	 * Detect the action to retrieve the repository object
	 */
    @Override
    public void actionPerformed(ActionEvent event) {
    	final ImportPeer ip = (ImportPeer) context.getExtensionObjectUI().getExtensionObject().getExtensionObjectPeer();
    	// A canceled login returns before the browser opens and leaves the selection unchanged.
    	if (!ip.verifyLogin()) {
    		Logger.getLogger(DATAVIEW_LOGGER).debug("Canceled repository login.");
    		return;
    	}
    	try {
	        final RepositoryFileType adsFiletype = 
	        	ADSFileType.getInstance(context.getExtensionObjectUI().getSwingResourceProvider());
	        final RepositoryFileType[] fileTypes = { adsFiletype };

	        PESBrowser.setDesignatedFileTypes(fileTypes);

	        RepositoryFileVersion fileVersion = PESBrowser.doRetrieveObjectAsRepositoryFileVersion(adsFiletype, true,false, false);
		    
	        // A null result leaves the current selection as it is.
	        if (fileVersion != null) {
	        	setRepositoryObject(new RepositoryObject(fileVersion));
	        }
    	} catch (Exception e) {
    		// Any failure from the browser is logged here and does not propagate to Swing.
    		Logger.getLogger(DATAVIEW_LOGGER).error("Error selecting Analytic Data Source",e);
    	}
    }

	@Override
	public void popupMenuWillBecomeVisible(PopupMenuEvent event) {
		// Make sure the repository is still accessible
    	final ImportPeer ip = (ImportPeer) context.getExtensionObjectUI().getExtensionObject().getExtensionObjectPeer();
    	if (!ip.verifyLogin()) {
    		Logger.getLogger(DATAVIEW_LOGGER).debug("Canceled repository login.");
    		return;
    	}

    	// Make sure our contents are up to date with the repository
		Object selected = idComboBox.getSelectedItem();
    	// Iterating a synchronizedSet needs its lock. The lock is held through the copy, clear and
    	// rebuild so other instances never see a half-built set.
    	synchronized(comboContents) {
    		final ArrayList<RepositoryObject> contents = new ArrayList<RepositoryObject>(comboContents);
    		comboContents.clear();
    		
    		// Refresh the old contents
    		for (RepositoryObject ro : contents) {
    			RepositoryObject dataview = ImportSwingUIPeer.validateRepositoryObject(ro);
    			comboContents.add(dataview);
    		}
    		// This combo may hold entries added after the shared set was copied. These are
    		// revalidated too, and the set merges any that are equal. The old selection is mapped
    		// to its revalidated counterpart.
    		for (int index = 0; index < idComboBox.getItemCount(); index++) {
    			RepositoryObject ro = (RepositoryObject)idComboBox.getItemAt(index);
    			RepositoryObject dataview = ImportSwingUIPeer.validateRepositoryObject(ro);
    			comboContents.add(dataview);
    			if (ro.equals(selected)) selected = dataview;
    		}

    		idComboBox.removeAllItems();
    		for (RepositoryObject ro : comboContents) {
    			// The flag is set again before each add. After removeAllItems, the first add
    			// selects that item and fires SELECTED, which consumes the flag.
    			dontNotify = true;
    			idComboBox.addItem(ro);
    		}
    	}
    	// Select the re-validated current selection
		dontNotify = true;
   		// The flag set just above keeps restoring the selection from rerunning validation. It is
   		// cleared after, as an unchanged selection fires no event to clear it.
   		idComboBox.setSelectedItem(selected);
		dontNotify = false;
	}

	@Override
	public void popupMenuWillBecomeInvisible(PopupMenuEvent event) { }

	@Override
	public void popupMenuCanceled(PopupMenuEvent event) { }

	/**
	 * Set the repository object for the ADS, updating the control selection list.
	 * @param repositoryObject the object info to install
	 */
	void setRepositoryObject(RepositoryObject repositoryObject) {
		final RepositoryObject selectedItem = (RepositoryObject) idComboBox.getSelectedItem();
		// Taken only for an object that differs from the current selection and has an id or a
		// path. An object with neither falls to the branches below.
		if (!repositoryObject.equals(selectedItem) && 
				(!repositoryObject.getObjectId().isEmpty() || !repositoryObject.getFullPath().isEmpty())) {
			// Quite often the ids match but not names
			for (int i = 0; i < idComboBox.getItemCount(); i++) {
				RepositoryObject ro = (RepositoryObject)idComboBox.getItemAt(i);
				// An item counts as a match only when equals and the full path both agree. An
				// equal item under another path gets a new entry instead.
				if (repositoryObject.equals(ro) &&
						repositoryObject.getFullPath().equals(ro.getFullPath())) {
					// Selecting an existing object
					idComboBox.setSelectedIndex(i);
					Logger.getLogger(DATAVIEW_LOGGER).debug("Selecting ADS: " + repositoryObject);
					setADVProperty((RepositoryObject)idComboBox.getSelectedItem());
					return;
				}
			}
			Logger.getLogger(DATAVIEW_LOGGER).debug("Adding ADS selection: " + repositoryObject);
			// A new entry goes into the shared set for other instances and at the top of this
			// combo. setSelectedItem then fires SELECTED, which validates unless dontNotify is
			// set.
			comboContents.add(repositoryObject);
			idComboBox.insertItemAt(repositoryObject, 0);				
			idComboBox.setForeground(Color.BLACK);
			idComboBox.setSelectedItem(repositoryObject);
		} else if (repositoryObject.getFullPath() != null && !repositoryObject.getFullPath().equals(selectedItem.getFullPath())) {
			Logger.getLogger(DATAVIEW_LOGGER).debug("ADS path updated: " + repositoryObject);
			// Update the existing object
			int i = idComboBox.getSelectedIndex();
			// Removing the selected item selects a neighbour, which is not validated and leaves
			// the flag as it was for the selection below.
			final boolean suppressed = dontNotify;
			dontNotify = true;
			idComboBox.removeItemAt(i);
			dontNotify = suppressed;
			idComboBox.insertItemAt(repositoryObject, i);
			idComboBox.setSelectedIndex(i);
		} else {
			Logger.getLogger(DATAVIEW_LOGGER).debug("ADS selection unchanged: " + repositoryObject);
		}
	}
	/**
	 * Validate the dependent table, data access plan and derived attribute controls,
	 * clearing the status when all of them are acceptable.
	 * @param repositoryObject the selected object.
	 */
	private void setADVProperty(RepositoryObject repositoryObject) {
		final ControlManager controlManager = ((SwingFeatureUI)context.getExtensionObjectUI()).getControlManager();

		// Update the status message on acceptable data
		DataTableNameControl table = (DataTableNameControl)
			((CustomSwingControl)controlManager.getControl(DATA_TABLE_NAME_PROPERTY)).getPropertyControl();
		// &= does not short-circuit, so all three controls always validate. After a failure, the
		// later ones receive false.
		boolean updateStatus = table.validateTable(true);

		DataAccessPlanControl plan = (DataAccessPlanControl)
			((CustomSwingControl)controlManager.getControl(DATA_ACCESS_PLAN_PROPERTY)).getPropertyControl();
		updateStatus &= plan.validateDAP(updateStatus);
		
		DerivedAttributesControl attr = (DerivedAttributesControl)
			((CustomSwingControl)controlManager.getControl(DERIVED_ATTRIBUTES_PROPERTY)).getPropertyControl();
		updateStatus &= attr.validateAttributes(updateStatus);

		// The status is cleared only when all three validations passed.
		if (updateStatus) {
			controlManager.setControlValue(STATUS_PROPERTY, "");
		}
	}
}
