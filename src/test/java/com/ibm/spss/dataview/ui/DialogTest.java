/*
 * Drives the node's Swing dialog, which SwingFeatureUI builds over a Customers node, through its
 * custom controls. Each control is fetched by property name and cast to its own class, and then a
 * value is set or a popup opened. The tests then read the STATUS_PROPERTY text and whether it is
 * visible, both written by the validating controls. Further tests cover the derived-attribute
 * table model and its check-all header, the XOM checkbox, the refresh action that rewrites
 * references, and the preview and help actions.
 */
package com.ibm.spss.dataview.ui;

import static com.ibm.spss.dataview.Nodes.customers;
import static com.ibm.spss.dataview.Nodes.dataView;
import static com.ibm.spss.dataview.Nodes.list;
import static com.ibm.spss.dataview.Nodes.named;
import static com.ibm.spss.dataview.Nodes.names;
import static com.ibm.spss.dataview.Nodes.newSession;
import static com.ibm.spss.dataview.Nodes.node;
import static com.ibm.spss.dataview.Nodes.pair;
import static com.ibm.spss.dataview.Nodes.set;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ibm.spss.dataview.peer.ExtensionConstants;
import com.ibm.spss.dataview.peer.ImportPeer;
import com.ibm.spss.dataview.peer.NameIdPair;
import com.ibm.spss.dataview.peer.RepositoryObject;
import com.pasw.core.extension.feature.FeatureImpl;
import com.pasw.framework.common.core.Structure;
import com.pasw.framework.common.data.Field;
import com.pasw.framework.ui.swing.FrameworkSwingSupport;
import com.pasw.ui.swing.common.SwingFeatureUI;
import com.pasw.ui.swing.control.CustomSwingControl;
import com.spss.adv.schema.jaxb.DerivedMemberAttribute;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.ItemEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListCellRenderer;
import javax.swing.table.TableModel;

import org.junit.Before;
import org.junit.Test;

public class DialogTest implements ExtensionConstants
{
    private FeatureImpl node;
    private SwingFeatureUI ui;

    @Before
    public void setUp() throws Exception
    {
        // Every test starts from data view 1.0, class c-customer, the batch plan and one derived
        // attribute, a state in which table and plan both validate.
        node = customers(newSession(), "1.0", "c-customer", "ap-batch", "d-band");
        ui = new SwingFeatureUI(node);
    }

    @SuppressWarnings("unchecked")
    private <T> T control(String property)
    {
        // The unchecked cast lets each caller take the control's own type; a wrong type fails with
        // ClassCastException at the assignment.
        return (T)((CustomSwingControl)ui.getControlManager().getControl(property)).getPropertyControl();
    }

    private String status()
    {
        return (String)ui.getControlValue(STATUS_PROPERTY);
    }

    private boolean statusShown()
    {
        // Visibility is tracked apart from the text: an empty status is hidden.
        return ui.getControlManager().getControl(STATUS_PROPERTY).getComponent().isVisible();
    }

    @Test
    public void choosingADataViewValidatesTheOtherControls()
    {
        // A data view that lacks the chosen class sets the status message and shows it, and
        // switching back to Customers clears and hides it.
        RepositoryObjectControl dataViews = control(ANALYTIC_DATA_VIEW_PROPERTY);
        dataViews.setRepositoryObject(new RepositoryObject(dataView("products-dv", "/DataViews/Products", "1.0")));
        assertEquals("The table is not in the selected data view.", status());
        assertTrue(statusShown());

        dataViews.setRepositoryObject(new RepositoryObject(dataView("customers-dv", "/DataViews/Customers", "1.0")));
        assertEquals("", status());
        assertFalse(statusShown());
    }

    @Test
    public void popupRevalidatesTheDataViewsAgainstTheRepository()
    {
        ((ImportPeer)node.getExtensionObjectPeer()).verifyLogin();
        // Opening the popup reloads the data views: the stale id on the Products path is replaced
        // by products-dv, and no combo entry keeps the stale id.
        RepositoryObjectControl dataViews = control(ANALYTIC_DATA_VIEW_PROPERTY);
        dataViews.setRepositoryObject(new RepositoryObject(dataView("stale-id", "/DataViews/Products", "1.0")));
        dataViews.popupMenuWillBecomeVisible(null);

        assertEquals("products-dv", new RepositoryObject((Structure)dataViews.getControlValue()).getObjectId());
        // The combo box is the first child of the control's panel.
        JComboBox<?> combo = (JComboBox<?>)((JPanel)dataViews.getUIComponent()).getComponent(0);
        for (int i = 0; i < combo.getItemCount(); i++)
            assertFalse("stale-id".equals(((RepositoryObject)combo.getItemAt(i)).getObjectId()));
    }

    @Test
    public void pickAfterAChangeThatSelectsNothingIsValidated() throws Exception
    {
        // The node has a table but no data view, so loading the popup selects nothing, and the
        // pick that follows must still raise the status message.
        node = node("dataViewReader", newSession());
        set(node, DATA_TABLE_NAME_PROPERTY, named("c-customer"));
        ui = new SwingFeatureUI(node);
        ((ImportPeer)node.getExtensionObjectPeer()).verifyLogin();
        RepositoryObjectControl dataViews = control(ANALYTIC_DATA_VIEW_PROPERTY);
        dataViews.popupMenuWillBecomeVisible(null);
        dataViews.setRepositoryObject(new RepositoryObject(dataView("products-dv", "/DataViews/Products", "LATEST")));
        assertEquals("The table is not in the selected data view.", status());

        // The status is cleared and the value set by hand to products-dv; a pick with the same id
        // but a new path is still validated.
        ui.setControlValue(STATUS_PROPERTY, "");
        ui.setControlValue(ANALYTIC_DATA_VIEW_PROPERTY, dataView("products-dv", "/DataViews/Products", "LATEST"));
        dataViews.setRepositoryObject(new RepositoryObject(dataView("products-dv", "/Moved/Products", "LATEST")));
        assertEquals("The table is not in the selected data view.", status());
    }

    @Test
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void dataViewListHighlightsTheSelectedEntryAndDrawsNoValueBlank()
    {
        RepositoryObjectControl dataViews = control(ANALYTIC_DATA_VIEW_PROPERTY);
        // cell is the panel the renderer returns. The second call reuses it, so the same child
        // shows the unselected list background for a null value at index -1.
        ListCellRenderer renderer = ((JComboBox<?>)((JPanel)dataViews.getUIComponent()).getComponent(0)).getRenderer();
        JList<Object> list = new JList<Object>();
        Container cell = (Container)renderer.getListCellRendererComponent(list, new RepositoryObject((Structure)null), 0, true, false);
        assertEquals(list.getSelectionBackground(), cell.getComponent(0).getBackground());
        renderer.getListCellRendererComponent(list, null, -1, false, false);
        assertEquals(list.getBackground(), cell.getComponent(0).getBackground());
    }

    @Test
    public void tableMustBeAClassOfTheDataView()
    {
        // c-gone is not a class of the data view and fails. c-old-id with the name Region passes,
        // so an unknown id is matched by name.
        DataTableNameControl table = control(DATA_TABLE_NAME_PROPERTY);
        assertTrue(table.validateTable(true));
        ui.setControlValue(DATA_TABLE_NAME_PROPERTY, pair("c-gone", "Gone"));
        assertFalse(table.validateTable(true));
        assertEquals("The table is not in the selected data view.", status());
        ui.setControlValue(DATA_TABLE_NAME_PROPERTY, pair("c-old-id", "Region"));
        assertTrue(table.validateTable(true));
    }

    @Test
    public void planMustBeABatchPlanReadingTheTable()
    {
        // The real-time plan fails for the Customer class. After the table becomes Region, an
        // unknown id with the name Nightly batch passes by name.
        DataAccessPlanControl plan = control(DATA_ACCESS_PLAN_PROPERTY);
        assertTrue(plan.validateDAP(true));
        ui.setControlValue(DATA_ACCESS_PLAN_PROPERTY, named("ap-realtime"));
        assertFalse(plan.validateDAP(true));
        assertEquals("The data access plan is not valid for the selected table.", status());
        ui.setControlValue(DATA_TABLE_NAME_PROPERTY, named("c-region"));
        ui.setControlValue(DATA_ACCESS_PLAN_PROPERTY, pair("ap-old-id", "Nightly batch"));
        assertTrue(plan.validateDAP(true));
    }

    @Test
    public void derivedAttributesNameTheMissingOnesAndListTheSelection()
    {
        DerivedAttributesControl attributes = control(DERIVED_ATTRIBUTES_PROPERTY);
        JPanel panel = (JPanel)attributes.getUIComponent();
        BorderLayout layout = (BorderLayout)panel.getLayout();
        // The selection table sits in the WEST of the panel, and the CENTER component is shown
        // only while a selected attribute is missing.
        TableModel table = ((JTable)((JScrollPane)layout.getLayoutComponent(BorderLayout.WEST)).getViewport().getView()).getModel();
        assertEquals(1, table.getRowCount());

        // Three selections give three rows, although only d-band exists. d-gone is reported by its
        // name, gone, while the entry with an empty id and the name regionCode is not reported as
        // missing.
        attributes.setControlValue(Arrays.asList(named("d-band"), pair("d-gone", "gone"), pair("", "regionCode")));
        assertEquals(3, table.getRowCount());
        assertFalse(attributes.validateAttributes(true));
        assertEquals("Optional attributes not found: gone", status());
        assertTrue(layout.getLayoutComponent(BorderLayout.CENTER).isVisible());
        assertEquals("High or low revenue", table.getValueAt(0, 1));
        assertEquals("regionCode", table.getValueAt(2, 0));

        attributes.setControlValue(Arrays.asList(named("d-band")));
        assertTrue(attributes.validateAttributes(true));
        assertFalse(layout.getLayoutComponent(BorderLayout.CENTER).isVisible());
    }

    @Test
    public void unsetDerivedAttributesAreAnEmptySelection() throws Exception
    {
        set(node, DERIVED_ATTRIBUTES_PROPERTY, null);
        // After apply, a null property value becomes an empty list, not null.
        ui = new SwingFeatureUI(node);
        ui.apply();
        assertEquals(new ArrayList<Object>(), node.getProperties().getProperty(DERIVED_ATTRIBUTES_PROPERTY));
    }

    private static DerivedMemberAttribute attribute(String id, String name)
    {
        // Only the id and name vary; the type is always string.
        DerivedMemberAttribute attribute = new DerivedMemberAttribute();
        attribute.setId(id);
        attribute.setName(name);
        attribute.setType("string");
        return attribute;
    }

    @Test
    public void attributeDialogKeepsUnknownSelectionsAndChecksAllFromTheHeader()
    {
        DerivedAttributeTableModel model = new DerivedAttributeTableModel(ui.getSwingResourceProvider());
        // dx matches none of the three attributes, yet it is kept as a fourth row showing x and
        // stays checked, so the selections start at two.
        model.setContents(Arrays.asList(attribute("d1", "a"), attribute("d2", "b"), attribute("d3", "c")),
                Arrays.asList(new NameIdPair(pair("d1", "a")), new NameIdPair(pair("dx", "x"))));
        assertEquals(4, model.getRowCount());
        assertEquals("x", model.getValueAt(3, 1));
        assertEquals(Arrays.asList(true, false, false, true), Arrays.asList(model.getValueAt(0, 0), model.getValueAt(1, 0),
                model.getValueAt(2, 0), model.getValueAt(3, 0)));
        assertEquals(2, model.getSelections().size());

        // With column 0 moved to view position 1, the header is rendered twice at that column but
        // must be added only once as a mouse listener.
        CheckBoxTableHeader header = new CheckBoxTableHeader(model, null);
        JTable table = new JTable(model);
        table.getColumnModel().getColumn(0).setHeaderRenderer(header);
        table.moveColumn(0, 1);
        header.getTableCellRendererComponent(table, null, false, false, -1, 1);
        header.getTableCellRendererComponent(table, null, false, false, -1, 1);
        assertEquals(1, Arrays.asList(table.getTableHeader().getMouseListeners()).stream().filter(l -> l == header).count());
        JCheckBox box = new JCheckBox();
        // The counts show that the result depends on more than the event: the first SELECTED keeps
        // the two selections, DESELECTED clears them, and a later SELECTED checks all four rows.
        header.itemStateChanged(new ItemEvent(box, ItemEvent.ITEM_STATE_CHANGED, box, ItemEvent.SELECTED));
        assertEquals(2, model.getSelections().size());
        header.itemStateChanged(new ItemEvent(box, ItemEvent.ITEM_STATE_CHANGED, box, ItemEvent.DESELECTED));
        assertEquals(0, model.getSelections().size());
        header.itemStateChanged(new ItemEvent(box, ItemEvent.ITEM_STATE_CHANGED, box, ItemEvent.SELECTED));
        assertEquals(4, model.getSelections().size());
    }

    @Test
    public void generateXomCheckBoxPassesTheFieldNameAndEnablesTheField()
    {
        set(node, GENERATE_XOM_PROPERTY, true);
        // The name set in the dialog reaches the output as its last field, and the name field is
        // enabled only while the checkbox is on.
        ui.setControlValue(XOM_FIELD_PROPERTY, "Scores");
        ui.setControlValue(GENERATE_XOM_PROPERTY, true);
        List<Field> fields = node.getOutputDataModel(null, node.getProperties()).getFields();
        assertEquals("Scores", fields.get(fields.size() - 1).getFieldName());
        assertTrue(ui.getControlManager().getControl(XOM_FIELD_PROPERTY).getComponent().isEnabled());

        ui.setControlValue(GENERATE_XOM_PROPERTY, false);
        assertFalse(ui.getControlManager().getControl(XOM_FIELD_PROPERTY).getComponent().isEnabled());
    }

    @Test
    public void refreshRewritesRenamedReferencesAndDropsRemovedAttributes() throws Exception
    {
        // Built at LATEST, refresh moves the data view to 2.0 and rewrites the class and plan to
        // their current names. It also keeps revenueBand and drops d-regioncode, leaving one
        // attribute.
        node = customers(newSession(), "LATEST", "c-customer", "ap-batch", "d-band", "d-regioncode");
        ui = new SwingFeatureUI(node);
        ui.getUIPeer().handleAction("refresh", null, node.getProperties());

        assertEquals("2.0", new RepositoryObject((Structure)ui.getControlValue(ANALYTIC_DATA_VIEW_PROPERTY)).getVersionLabel());
        assertEquals("com.example.crm.Client", new NameIdPair((Structure)ui.getControlValue(DATA_TABLE_NAME_PROPERTY)).toString());
        assertEquals("Nightly", new NameIdPair((Structure)ui.getControlValue(DATA_ACCESS_PLAN_PROPERTY)).toString());
        List<?> attributes = (List<?>)ui.getControlValue(DERIVED_ATTRIBUTES_PROPERTY);
        assertEquals(list("revenueBand"), Arrays.asList(new NameIdPair((Structure)attributes.get(0)).toString()));
        assertEquals(1, attributes.size());
    }

    @Test
    public void previewAndHelpReachTheWorkbench()
    {
        // The preview action builds a diagram holding the filter processor, and the output model
        // afterwards still lists the same six fields.
        ui.getUIPeer().handleAction("previewTable", null, node.getProperties());
        assertNotNull(ui.getPreview().findByID("filter"));
        assertEquals(list("customerId", "name", "active", "location", "revenue", "revenueBand"),
                names(node.getOutputDataModel(null, node.getProperties()).getFields()));

        // Help opens a page named after the node type, dataViewReader.
        ui.getUIPeer().handleAction("helpButton", null, node.getProperties());
        FrameworkSwingSupport support = (FrameworkSwingSupport)ui.getSwingResourceProvider().getUISession().getFrameworkUISupport();
        assertTrue(support.getHelpPage().toString().endsWith("help/dataViewReader.html"));
    }
}
