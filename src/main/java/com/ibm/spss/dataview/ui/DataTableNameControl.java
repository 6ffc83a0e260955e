/*
 * Displays the selected table (a class of the chosen data view) in a read-only text field with a
 * browse button. A click verifies the repository login, then lists every class of the data view in
 * a selection dialog. A choice is stored as a NameIdPair. Because the access plan and derived
 * attribute choices depend on the table, both of those controls are then revalidated. The status
 * is cleared only when both checks pass. validateTable lets other controls recheck the stored
 * table, and repository errors are logged and shown in the status property.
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
import com.spss.adv.schema.jaxb.BomClassType;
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
public class DataTableNameControl implements PropertyControl, ActionListener, ExtensionConstants{

    /**
     * Set in initControl and used for every repository lookup and cross-control call, so
     * initControl must come first.
     */
    private PropertyControlContext context;
    private DefaultControlPanel panel;
    private JTextComponent text;
    /**
     * Built with the extra true argument here and in setControlValue, while validateTable builds
     * its pair without it.
     */
    private NameIdPair propertyValue;

    @Override
    public void dataModelUpdated( DataModel datamodel ) { }

    @Override
    public void disposeControl() { }

    @Override
    public Object getControlValue() {
        // Throws NullPointerException if called before initControl creates propertyValue.
        return propertyValue.getControlValue();
    }

    @Override
    public JComponent getUIComponent() {
        return panel;
    }

    @Override
    public void initControl(String name, Properties properties, PropertyControlContext context) {

        this.context = context;
        panel = new DefaultControlPanel("", false);
        text = new JTextField("");
        // Read-only, so the browse dialog is the only way the user can change the table.
        text.setEditable(false);

        SwingResourceProvider swingResourceProvider = this.context.getExtensionObjectUI().getSwingResourceProvider();
        JButton idButton = UIUtilities.getInstance().createActionButton("className_browse", //$NON-NLS-1$
                          swingResourceProvider, true, null);
        idButton.addActionListener(this);

        panel.addComponent(text,     0, 0, 1, 1, 1.0, 0.0, 1, GridBagConstraints.CENTER, panel.getDefaultInsets());
        panel.addComponent(idButton, 0, 1, 1, 1, 0.0, 0.0, 0, GridBagConstraints.CENTER, panel.getDefaultInsets());
        panel.setToolTipText(swingResourceProvider.getTooltip("className"));

        // The initial value is read from the node's properties, but the text field stays empty
        // until setControlValue or a dialog choice.
        propertyValue = new NameIdPair((Structure)properties.getProperty(DATA_TABLE_NAME_PROPERTY), true);
    }

    @Override
    public boolean isControlEnabled() {
        return getUIComponent().isEnabled();
    }

    @Override
    public void setControlEnabled( boolean flag ) {
        getUIComponent().setEnabled(flag);

    }

    @Override
    public void setControlValue( Object value ) {
        // Non-Structure values, null included, become null before the cast, which resets the
        // control instead of throwing.
        propertyValue = new NameIdPair((Structure)(value instanceof Structure?value:null), true);
        text.setText(propertyValue.toString());
    }

    @Override
    public void actionPerformed(ActionEvent e) {

        ImportPeer ip = (ImportPeer)context.getExtensionObjectUI().getExtensionObject().getExtensionObjectPeer();

        // A cancelled or failed login ends the click without a dialog or any change.
        if (!ip.verifyLogin())
        {
            Logger.getLogger(DATAVIEW_LOGGER).debug("Canceled repository login.");
            return;
        }

        try {
            // retrieveClazzez may throw RepositoryServerException, handled below. A null result
            // means the user cancelled.
            Object resultValue = ImportSwingUIPeer.showSelectionDialog(
                    context.getExtensionObjectUI().getSwingResourceProvider(),
                    "className_dialog",   //$NON-NLS-1$
                    "className_list",     //$NON-NLS-1$
                    retrieveClazzez(), propertyValue);

            if( resultValue != null ) {

                Logger.getLogger(DATAVIEW_LOGGER).debug("Selected table: " + resultValue);
                propertyValue = (NameIdPair)resultValue;
                // Clears any red colour left by a failed validateTable.
                text.setForeground(Color.black);
                text.setText(propertyValue.toString());

                ControlManager controlManager = ((SwingFeatureUI)context.getExtensionObjectUI()).getControlManager();
                CustomSwingControl control = (CustomSwingControl) controlManager.getControl(DATA_ACCESS_PLAN_PROPERTY);
                DataAccessPlanControl planControl = (DataAccessPlanControl)control.getPropertyControl();
                // The access plan list is filtered by table class id, so a plan chosen for the
                // previous table can fail this check.
                boolean updateStatus = planControl.validateDAP(true);

                control = (CustomSwingControl) controlManager.getControl(DERIVED_ATTRIBUTES_PROPERTY);
                DerivedAttributesControl attributesControl = (DerivedAttributesControl)control.getPropertyControl();
                // The plan result is passed on as the attributes check's flag and then combined
                // with AND. Example: if the plan check is false, validateAttributes(false) runs
                // and updateStatus stays false, so the status is not cleared here.
                updateStatus&=attributesControl.validateAttributes(updateStatus);

                if (updateStatus) {
                    controlManager.setControlValue(STATUS_PROPERTY,""); //$NON-NLS-1$
                }
            } else {
                Logger.getLogger(DATAVIEW_LOGGER).debug("Canceled table selection.");
            }

        } catch (RepositoryServerException exc) {
            Logger.getLogger(DATAVIEW_LOGGER).debug(exc);
            // The table choice stays unchanged, and the repository message is shown as status.
            this.context.getExtensionObjectUI().setControlValue(STATUS_PROPERTY, exc.getMessage()); //$NON-NLS-1$
        }
    }

    /**
     * Rechecks the table stored in the UI's DATA_TABLE_NAME_PROPERTY value against a fresh class
     * list, matching by equals or by display text. It returns true on the first match. It returns
     * false after no match or a repository error. updateStatus only controls the InvalidTable
     * message.
     */
    boolean validateTable(boolean updateStatus)
    {
        //  Now make sure the selected table name (class id) is in the list of classes found for the data view.
        NameIdPair table = new NameIdPair((Structure)context.getExtensionObjectUI().getControlValue(DATA_TABLE_NAME_PROPERTY));
        
        try {
            for( Object o : retrieveClazzez() )  {
                if (table.equals(o) || table.toString().equals(o.toString())) {
                    text.setForeground(Color.black);
                    return true;
                }
            }
            
            // Red marks a table that is no longer among the data view's classes.
            text.setForeground(Color.red);
            if (updateStatus) {
                context.getExtensionObjectUI().setControlValue(STATUS_PROPERTY,context.getExtensionObjectUI().getSwingResourceProvider().getString("InvalidTable"));
            }
        } catch (RepositoryServerException e) {
            Logger.getLogger(DATAVIEW_LOGGER).debug(e);
            context.getExtensionObjectUI().setControlValue(STATUS_PROPERTY, e.getMessage());
        }
        // Reached after no match or after a repository exception.
        return false;
    }

    /**
     * Lists every class of the currently selected data view, wrapped as NameIdPairs in the order
     * the peer returns them. The result is empty when the peer returns null.
     */
    private Object[] retrieveClazzez() throws RepositoryServerException {

        ArrayList<NameIdPair> clazzez = new ArrayList<>();
        ImportPeer ip = (ImportPeer)context.getExtensionObjectUI().getExtensionObject().getExtensionObjectPeer();

        RepositoryObject dataview = new RepositoryObject((Structure)context.getExtensionObjectUI().getControlValue(ANALYTIC_DATA_VIEW_PROPERTY));
        List<BomClassType> bomClasses = ip.listClass(dataview);

        if (bomClasses != null) {
            for (BomClassType b : bomClasses) {
                clazzez.add(new NameIdPair(b));
            }
        }
        return clazzez.toArray();
    }
}
