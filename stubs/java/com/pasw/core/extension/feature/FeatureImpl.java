// Stand-in for the workbench's node. It is created from the plug-in's extension.xml by node id: each
// declared property is set to its default, the declared peer is created and initialised, and every
// later property change is told to the listeners. It also builds the node's output data model from
// the peer's operations and has the peer generate the node's server stream.
package com.pasw.core.extension.feature;

import com.pasw.core.property.PropertySetEvent;
import com.pasw.core.property.PropertySetListener;
import com.pasw.framework.common.core.Properties;
import com.pasw.framework.common.data.DataModel;
import com.pasw.framework.common.data.Field;
import com.pasw.framework.common.extension.Feature;
import com.pasw.framework.common.extension.FrameworkSession;
import com.pasw.framework.common.extension.data.DataModelOperation;
import com.pasw.framework.common.extension.spi.CodeGenerationProvider;
import com.pasw.framework.common.extension.spi.ExtensionObjectPeer;
import com.pasw.framework.common.extension.spi.OutputDataModelProvider;
import com.pasw.framework.common.extension.spi.PaswDataModelException;
import com.spss.psapi.transform.CompositeProcessorDiagram;

import java.io.InputStream;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class FeatureImpl implements Feature
{
    private static final String EXTENSION_XML = "extension.xml";

    private final Element declaration;
    private final ResourceBundle bundle;
    private final FrameworkSession session;
    private final Properties properties = new Properties();
    private final List<PropertySetListener> listeners = new ArrayList<PropertySetListener>();
    private final ExtensionObjectPeer peer;

    /**
     * Creates the node declared under the id in the plug-in's extension.xml.
     */
    public FeatureImpl(String nodeId, FrameworkSession session) throws Exception
    {
        Element root;
        try (InputStream in = FeatureImpl.class.getClassLoader().getResourceAsStream(EXTENSION_XML))
        {
            root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
        }
        this.declaration = find(root, "node", "id", nodeId);
        if (declaration == null)
            throw new IllegalArgumentException("No node " + nodeId + " in " + EXTENSION_XML);
        this.bundle = ResourceBundle.getBundle(root.getAttribute("bundle"));
        this.session = session;
        for (Element property : children(declaration, "property"))
            properties.setProperty(property.getAttribute("name"), defaultValue(property));
        this.peer = (ExtensionObjectPeer)Class.forName(declaration.getAttribute("peer")).getDeclaredConstructor().newInstance();
        peer.initExtensionObject(this, properties, null);
    }

    private static Object defaultValue(Element property)
    {
        String value = property.getAttribute("default");
        switch (property.getAttribute("type"))
        {
        case "boolean": return Boolean.valueOf(value);
        case "string": return value;
        case "list": return new ArrayList<Object>();
        default: return null;
        }
    }

    /** The direct children of an element with the tag name. */
    public static List<Element> children(Element parent, String tag)
    {
        List<Element> result = new ArrayList<Element>();
        NodeList nodes = parent.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++)
            if (nodes.item(i) instanceof Element && (tag == null || tag.equals(nodes.item(i).getNodeName())))
                result.add((Element)nodes.item(i));
        return result;
    }

    private static Element find(Element parent, String tag, String attribute, String value)
    {
        for (Element e : children(parent, tag))
            if (value.equals(e.getAttribute(attribute)))
                return e;
        return null;
    }

    /** The node's declaration in extension.xml. */
    public Element getDeclaration()
    {
        return declaration;
    }

    public ResourceBundle getBundle()
    {
        return bundle;
    }

    public void addPropertySetListener(PropertySetListener listener)
    {
        listeners.add(listener);
    }

    /**
     * Sets property values and tells the listeners which properties were set.
     */
    public void setPropertyValues(Map<String, Object> values)
    {
        Properties changed = new Properties();
        for (Map.Entry<String, Object> e : values.entrySet())
        {
            properties.setProperty(e.getKey(), e.getValue());
            changed.setProperty(e.getKey(), e.getValue());
        }
        for (PropertySetListener listener : listeners)
            listener.propertySetChanged(new PropertySetEvent(changed));
    }

    @Override
    public ExtensionObjectPeer getExtensionObjectPeer()
    {
        return peer;
    }

    @Override
    public Properties getProperties()
    {
        return properties;
    }

    @Override
    public FrameworkSession getSession()
    {
        return session;
    }

    @Override
    public String getLocalizedMessage(String key, Object... args)
    {
        return MessageFormat.format(bundle.getString(key), args);
    }

    /**
     * Applies the peer's data model operations to the input model (null: no fields). A failure
     * of the peer is thrown as an IllegalStateException holding its message.
     */
    @Override
    public DataModel getOutputDataModel(DataModel in, Properties properties)
    {
        List<Field> fields = in == null ? new ArrayList<Field>() : in.getFields();
        try
        {
            for (DataModelOperation operation : ((OutputDataModelProvider)peer).getDataModelOperations(in, properties))
                operation.applyTo(fields);
        }
        catch (PaswDataModelException e)
        {
            throw new IllegalStateException(e.getMessage(), e);
        }
        return new DataModel(fields);
    }

    /**
     * Has the peer generate the node's server stream into a new diagram with an input and an
     * output connector.
     */
    public CompositeProcessorDiagram generate()
    {
        CompositeProcessorDiagram diagram = new CompositeProcessorDiagram();
        ((CodeGenerationProvider)peer).generate(Collections.singletonMap("session.psapi.SubDiagram", diagram));
        return diagram;
    }
}
