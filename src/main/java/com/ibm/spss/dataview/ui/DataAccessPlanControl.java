/*
 * Displays the selected data access plan in a read-only text field and lets the user replace it
 * through a browse button. A click first checks the repository login. It then lists the batch
 * access plans of the current data view whose data sources contain the selected table's class id,
 * and shows them in a selection dialog. A chosen plan is stored as a NameIdPair, and the derived
 * attributes control is asked to revalidate; the status is cleared only when that check passes.
 * validateDAP is package-visible so DataTableNameControl can recheck the stored plan after the
 * table changes. Repository errors are logged and written to the status property.
 */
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
import com.pasw.ui.common.control.ControlManager;
import com.pasw.ui.swing.UIUtilities;
import com.pasw.ui.swing.common.SwingFeatureUI;
import com.pasw.ui.swing.control.CustomSwingControl;
import com.pasw.ui.swing.control.DefaultControlPanel;
import com.spss.adv.schema.jaxb.AccessPlan;
import com.spss.adv.schema.jaxb.AccessPlanType;
import com.spss.adv.schema.jaxb.DataSource;
import com.spss.repository.client.application.RepositoryServerException;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

import org.apache.log4j.Logger;

@Copyright("\r\n\r\nLicensed Materials - Property of IBM\r\n\r\nIBM SPSS Products: Modeler Common\r\n\r\n\u00a9 Copyright IBM Corp. 2013\r\n\r\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP\r\nSchedule Contract with IBM Corp.\r\n\r\n")
public class DataAccessPlanControl implements PropertyControl, ActionListener, ExtensionConstants{

    /**
     * Set once in initControl and used on every later call to reach the extension UI, its peer and
     * the values of the other controls, so initControl must run before anything else.
     */
    private PropertyControlContext context;
    private DefaultControlPanel panel;
    private JTextComponent text;
    /**
     * Current selection, replaced by setControlValue or by a dialog choice; getControlValue
     * converts it back into the framework's property value.
     */
    private NameIdPair propertyValue;

    public void dataModelUpdated( DataModel datamodel ) { }

    public void disposeControl() { }

    public Object getControlValue() {
        // Throws NullPointerException if called before initControl, because propertyValue is only
        // created there.
        return propertyValue.getControlValue();
    }

    public JComponent getUIComponent() {
        return panel;
    }

    public void initControl(String name, Properties properties, PropertyControlContext context) {

        this.context = context;
        panel = new DefaultControlPanel("", false);
        text = new JTextField("");
        // Read-only, so the browse dialog is the only way the user can change the value.
        text.setEditable(false);

        SwingResourceProvider swingResourceProvider = this.context.getExtensionObjectUI().getSwingResourceProvider();
        JButton idButton = UIUtilities.getInstance().createActionButton("dataAccessPlan_browse", //$NON-NLS-1$
                          swingResourceProvider, true, null);
        idButton.addActionListener(this);

        panel.addComponent(text,     0, 0, 1, 1, 1.0, 0.0, 1, GridBagConstraints.CENTER, panel.getDefaultInsets());
        panel.addComponent(idButton, 0, 1, 1, 1, 0.0, 0.0, 0, GridBagConstraints.CENTER, panel.getDefaultInsets());
        panel.setToolTipText(swingResourceProvider.getTooltip("dataAccessPlan"));

        // The initial value comes from the node's properties. The text field is not filled here;
        // it shows a name only after setControlValue or a dialog choice.
        propertyValue = new NameIdPair((Structure)properties.getProperty(DATA_ACCESS_PLAN_PROPERTY));
    }

    public boolean isControlEnabled() {
        return getUIComponent().isEnabled();
    }

    public void setControlEnabled( boolean flag ) {
        getUIComponent().setEnabled(flag);

    }

    public void setControlValue( Object value ) {
        // Any value that is not a Structure, including null, is turned into null before the cast.
        // The control then resets instead of throwing ClassCastException.
        propertyValue = new NameIdPair((Structure)(value instanceof Structure?value:null));
        text.setText(propertyValue.toString());
    }

    @Override
    public void actionPerformed(ActionEvent e) {

        ImportPeer ip = (ImportPeer)context.getExtensionObjectUI().getExtensionObject().getExtensionObjectPeer();

        // If the login is cancelled or fails, the click ends here with no dialog, and the value
        // and status stay unchanged.
        if (!ip.verifyLogin())
        {
            Logger.getLogger(DATAVIEW_LOGGER).debug("Canceled repository login.");
            return;
        }

        try {

            // getDataAccessPlans is called here and may throw RepositoryServerException, which is
            // handled by the catch below. A null result means the dialog was cancelled.
            Object resultValue = ImportSwingUIPeer.showSelectionDialog(
                    context.getExtensionObjectUI().getSwingResourceProvider(),
                    "dataAccessPlan_dialog",   //$NON-NLS-1$
                    "dataAccessPlan_list",     //$NON-NLS-1$
                    getDataAccessPlans(), propertyValue);

            if( resultValue != null ) {

                Logger.getLogger(DATAVIEW_LOGGER).debug("Selected access plan: " + resultValue);
                propertyValue = (NameIdPair)resultValue;
                // Resets the red colour that a failed validateDAP may have set, because the user
                // has just picked a plan from the valid list.
                text.setForeground(Color.BLACK);
                text.setText(propertyValue.toString());

                // The ControlManager is reached through the SwingFeatureUI cast and used to find
                // the derived attributes control, whose checks depend on the plan.
                ControlManager controlManager = ((SwingFeatureUI)context.getExtensionObjectUI()).getControlManager();
                CustomSwingControl control = (CustomSwingControl) controlManager.getControl(DERIVED_ATTRIBUTES_PROPERTY);
                DerivedAttributesControl attributesControl = (DerivedAttributesControl)control.getPropertyControl();
                // Only a true result clears the status message; on false the status is left as the
                // attributes check set it.
                boolean updateStatus = attributesControl.validateAttributes(true);

                if (updateStatus) {
                    controlManager.setControlValue(STATUS_PROPERTY,""); //$NON-NLS-1$
                }

            } else {
                Logger.getLogger(DATAVIEW_LOGGER).debug("Canceled data access plan selection.");
            }

        } catch (RepositoryServerException exc) {
            // The selection stays unchanged, and the repository message replaces the status text.
            Logger.getLogger(DATAVIEW_LOGGER).debug(exc);
            this.context.getExtensionObjectUI().setControlValue(STATUS_PROPERTY, exc.getMessage()); //$NON-NLS-1$
        }
    }
    
    /**
     * Checks the plan stored in the UI's DATA_ACCESS_PLAN_PROPERTY value, not the propertyValue
     * field, against a freshly fetched plan list. It returns true on the first match. It returns
     * false when nothing matches or the repository fails. updateStatus only controls the
     * InvalidDAP message; a repository error message is written in every case.
     */
    boolean validateDAP(boolean updateStatus)
    {
        //  Now make sure the selected data access plan id is in the list of data access plans found for the selected data view and class name.
    
        NameIdPair plan = new NameIdPair((Structure)context.getExtensionObjectUI().getControlValue(DATA_ACCESS_PLAN_PROPERTY));

        try {
            
            for( Object o : getDataAccessPlans() ) {
                // The display-text comparison lets a plan match by name when equals does not, for
                // example when the stored pair and the listed pair carry different ids but the
                // same name.
                if (plan.equals(o) || plan.toString().equals(o.toString()))  {
                    text.setForeground(Color.black);
                    return true;
                }
            }
            // Red marks a plan that is not valid for the current data view and table.
            text.setForeground(Color.red);
            if (updateStatus) {
                context.getExtensionObjectUI().setControlValue(STATUS_PROPERTY,context.getExtensionObjectUI().getSwingResourceProvider().getString("InvalidDAP"));
            }
        } catch (RepositoryServerException e) {
            Logger.getLogger(DATAVIEW_LOGGER).debug(e);
            context.getExtensionObjectUI().setControlValue(STATUS_PROPERTY, e.getMessage());
        }
        // Reached after no match or after a repository exception.
        return false;
    }

    /**
     * Builds the plans offered for the current data view and table. The table's NameIdPair is
     * resolved to a class id through the peer, and only BATCH plans with a data source of that
     * class id are kept. Example: with tableId c1, plan A (BATCH, sources c1 and c2), plan B
     * (another type, source c1) and plan C (BATCH, source c3), only A is returned. The result is
     * empty when the table id or the plan list is null.
     */
    private Object[] getDataAccessPlans() throws RepositoryServerException {

        ArrayList<NameIdPair> options = new ArrayList<>();
        ImportPeer ip = (ImportPeer)context.getExtensionObjectUI().getExtensionObject().getExtensionObjectPeer();

        RepositoryObject dataview = new RepositoryObject((Structure)context.getExtensionObjectUI().getControlValue(ANALYTIC_DATA_VIEW_PROPERTY));
        NameIdPair tableName = new NameIdPair((Structure)context.getExtensionObjectUI().getControlValue(DATA_TABLE_NAME_PROPERTY));

        String tableId = ip.getTableId(tableName.getId(), tableName.toString());

        List<AccessPlan> daps = ip.listAccessPlan(dataview);

        if (tableId != null && daps != null) {
            for (AccessPlan p : daps) {
                if (p.getType() == AccessPlanType.BATCH) {
                    for (DataSource d : p.getDataSource()) {
                        if (d.getClassId().equals(tableId)) {
                            options.add(new NameIdPair(p));
                            // Stops at the first matching data source, so a plan with several
                            // sources of the same class is added only once.
                            break;
                        }
                    }
                }
            }
        }
        // Returned as Object[] for the selection dialog and for the match loop in validateDAP.
        return options.toArray();
    }
}
