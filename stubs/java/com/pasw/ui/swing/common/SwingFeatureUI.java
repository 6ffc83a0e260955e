// Stand-in for the workbench's node dialog. It is built from the node's controls in extension.xml:
// each control in order with its label from the plug-in's bundle. Custom controls are all
// initialised before any value is set; values are set from the last control to the first, so the
// data view control, declared first, gets its value last. Action buttons call the UI peer, and OK
// writes every control's value into the node's properties.
package com.pasw.ui.swing.common;

import com.pasw.core.extension.feature.FeatureImpl;
import com.pasw.framework.common.extension.ExtensionObject;
import com.pasw.framework.ui.common.UICallbackRequest;
import com.pasw.framework.ui.swing.ExtensionObjectSwingUI;
import com.pasw.framework.ui.swing.PropertyControlContext;
import com.pasw.framework.ui.swing.SwingResourceProvider;
import com.pasw.framework.ui.swing.SwingUIEvent;
import com.pasw.framework.ui.swing.spi.ExtensionObjectSwingUIPeer;
import com.pasw.framework.ui.swing.spi.PropertyControl;
import com.pasw.ui.common.control.Control;
import com.pasw.ui.common.control.ControlManager;
import com.pasw.ui.swing.UIUtilities;
import com.pasw.ui.swing.control.CustomSwingControl;
import com.spss.psapi.transform.CompositeProcessorDiagram;

import java.awt.BorderLayout;
import java.awt.GraphicsEnvironment;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.w3c.dom.Element;

public class SwingFeatureUI implements ExtensionObjectSwingUI, PropertyControlContext
{
    private static final String PREVIEW_ACTION = "previewTable";

    private final FeatureImpl feature;
    private final SwingResourceProvider resources;
    private final ControlManager controlManager;
    private final ExtensionObjectSwingUIPeer uiPeer;
    private final JPanel controlPanel = new JPanel(new GridBagLayout());
    private final JPanel actionPanel = new JPanel();
    private CompositeProcessorDiagram preview;
    private boolean accepted;

    public SwingFeatureUI(FeatureImpl feature) throws Exception
    {
        this.feature = feature;
        this.resources = new SwingResourceProvider(feature.getBundle());
        this.controlManager = new ControlManager(feature);
        Element declaration = feature.getDeclaration();
        this.uiPeer = (ExtensionObjectSwingUIPeer)Class.forName(declaration.getAttribute("uiPeer"))
                .getDeclaredConstructor().newInstance();
        Map<String, JCheckBox> checkBoxes = new LinkedHashMap<String, JCheckBox>();
        for (Element c : FeatureImpl.children(FeatureImpl.children(declaration, "controls").get(0), null))
        {
            String property = c.getAttribute("property");
            switch (c.getTagName())
            {
            case "custom":
                PropertyControl propertyControl = (PropertyControl)Class.forName(c.getAttribute("class"))
                        .getDeclaredConstructor().newInstance();
                propertyControl.initControl(property, feature.getProperties(), this);
                addControl(property, new CustomSwingControl(propertyControl), resources.getLabel(property));
                break;
            case "checkBox":
                JCheckBox box = new JCheckBox(resources.getLabel(property));
                checkBoxes.put(property, box);
                addControl(property, new Control(box), null);
                break;
            case "textBox":
                addControl(property, new Control(new JTextField(20)), resources.getLabel(property));
                break;
            case "status":
                addControl(property, new Control(new JLabel()), null);
                break;
            default:
                String action = c.getAttribute("id");
                JButton button = UIUtilities.getInstance().createActionButton(action, resources, true, null);
                button.addActionListener(e -> runAction(action));
                actionPanel.add(button);
            }
        }
        List<String> ids = new ArrayList<String>(controlManager.getControls().keySet());
        Collections.reverse(ids);
        for (String id : ids)
            controlManager.setControlValue(id, feature.getProperties().getProperty(id));
        uiPeer.initSwingUI(this, feature.getProperties(), null);
        checkBoxes.forEach((property, box) -> box.addItemListener(e -> uiPeer.onSwingUIEvent(
                new SwingUIEvent(SwingUIEvent.EventType.controlValueChanged, property))));
    }

    private void addControl(String property, Control control, String label)
    {
        controlManager.addControl(property, control);
        int row = controlManager.getControls().size();
        Insets insets = new Insets(3, 5, 3, 5);
        if (label != null)
            controlPanel.add(new JLabel(label), new GridBagConstraints(0, row, 1, 1, 0, 0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE, insets, 0, 0));
        controlPanel.add(control.getComponent(), new GridBagConstraints(1, row, 1, 1, 1, 0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, insets, 0, 0));
    }

    /** Runs a dialog action; a failure is shown as a message. */
    private void runAction(String action)
    {
        try
        {
            uiPeer.handleAction(action, null, feature.getProperties());
        }
        catch (RuntimeException e)
        {
            JOptionPane.showMessageDialog(controlPanel, e.getMessage(), resources.getLabel(action),
                    JOptionPane.ERROR_MESSAGE);
        }
    }

    public ControlManager getControlManager()
    {
        return controlManager;
    }

    public ExtensionObjectSwingUIPeer getUIPeer()
    {
        return uiPeer;
    }

    /** Writes every control's value into the node's properties. */
    public void apply()
    {
        Map<String, Object> values = new LinkedHashMap<String, Object>();
        for (Map.Entry<String, Control> e : controlManager.getControls().entrySet())
            values.put(e.getKey(), e.getValue().getValue());
        feature.setPropertyValues(values);
    }

    /** Shows the dialog until OK or Cancel; answers whether it was closed with OK. */
    public boolean show()
    {
        JDialog dialog = new JDialog((java.awt.Frame)null, resources.getLabel(feature.getDeclaration().getAttribute("id")), true);
        JButton ok = new JButton("OK");
        JButton cancel = new JButton("Cancel");
        ok.addActionListener(e -> { apply(); accepted = true; dialog.dispose(); });
        cancel.addActionListener(e -> dialog.dispose());
        actionPanel.add(ok);
        actionPanel.add(cancel);
        dialog.add(controlPanel, BorderLayout.CENTER);
        dialog.add(actionPanel, BorderLayout.SOUTH);
        dialog.pack();
        dialog.setLocationRelativeTo(null);
        dialog.setVisible(true);
        return accepted;
    }

    @Override
    public ExtensionObjectSwingUI getExtensionObjectUI()
    {
        return this;
    }

    @Override
    public ExtensionObject getExtensionObject()
    {
        return feature;
    }

    @Override
    public Object getControlValue(String id)
    {
        return controlManager.getControlValue(id);
    }

    @Override
    public void setControlValue(String id, Object value)
    {
        controlManager.setControlValue(id, value);
    }

    @Override
    public SwingResourceProvider getSwingResourceProvider()
    {
        return resources;
    }

    @Override
    public UICallbackRequest newUICallbackRequest(String actionName, Object data)
    {
        return new UICallbackRequest(actionName);
    }

    /**
     * Previewing applies the dialog's values, generates the node's stream and shows its nodes and
     * links; other actions are not handled and answer null.
     */
    @Override
    public Object invokeUICallback(UICallbackRequest request)
    {
        if (!PREVIEW_ACTION.equals(request.getActionName()))
            return null;
        apply();
        preview = feature.generate();
        if (!GraphicsEnvironment.isHeadless())
            JOptionPane.showMessageDialog(controlPanel, new JScrollPane(new JTextArea(preview.toString(), 15, 60)),
                    resources.getLabel(PREVIEW_ACTION), JOptionPane.PLAIN_MESSAGE);
        return preview;
    }

    /** The stream of the last preview. */
    public CompositeProcessorDiagram getPreview()
    {
        return preview;
    }
}
