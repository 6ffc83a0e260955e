// Stand-in for the data view library's stream builder. It reads a data branch's stream from the
// repository through the content retriever (this stand-in's own format:
//   <stream><node id="..." type="..."><property name="..." value="..."/></node>
//   <link from="..." to="..."/></stream>),
// adds its nodes and links to the diagram, then a derive node for each selected derived attribute,
// a filter keeping the selected fields and, when asked, a XOM generation node.
package com.spss.adv.util;

import com.spss.adv.derivedattr.DerivedAttrException;
import com.spss.adv.schema.jaxb.AnalyticDataView;
import com.spss.adv.schema.jaxb.BomClassMemberType;
import com.spss.adv.schema.jaxb.BomClassType;
import com.spss.adv.schema.jaxb.DataBranch;
import com.spss.adv.schema.jaxb.DataSource;
import com.spss.adv.schema.jaxb.DerivedMemberAttribute;
import com.spss.adv.schema.jaxb.FieldToAttributeMapping;
import com.spss.psapi.PredictiveServerException;
import com.spss.psapi.core.RepositoryConnectionDescriptor2;
import com.spss.psapi.session.Session;
import com.spss.psapi.transform.CompositeProcessorDiagram;
import com.spss.psapi.transform.Processor;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class StreamBuilder
{
    private static final String NOT_MAPPED = "$$analyticdataview/DerivedAttributeNotMapped";

    private final IContentRetriever retriever;
    private final Session session;
    private final AnalyticDataView dataView;
    private String xomDataField;

    public StreamBuilder(IContentRetriever retriever, Session session, AnalyticDataView dataView)
    {
        this.retriever = retriever;
        this.session = session;
        this.dataView = dataView;
    }

    public void setXOMDataField(String name)
    {
        xomDataField = name;
    }

    /**
     * Builds the stream of the data source for the fields (attribute names) and answers the id of
     * its last node. The flag and the map are not used by this stand-in.
     */
    public String generate(CompositeProcessorDiagram diagram, DataSource dataSource, List<String> fields, boolean flag,
            Map<String, Object> map) throws IOException, PredictiveServerException, DerivedAttrException
    {
        DataBranch branch = dataSource.getDataBranch();
        Element stream;
        try (InputStream in = retriever.getResourceStream(branch.getStreamObjectId(), null, branch.getStreamVersionLabel()))
        {
            stream = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
        }
        catch (Exception e)
        {
            throw new IOException("Cannot read the stream " + branch.getStreamObjectId() + ": " + e.getMessage(), e);
        }
        NodeList nodes = stream.getElementsByTagName("node");
        for (int i = 0; i < nodes.getLength(); i++)
        {
            Element node = (Element)nodes.item(i);
            Map<String, Object> properties = new HashMap<String, Object>();
            NodeList list = node.getElementsByTagName("property");
            for (int j = 0; j < list.getLength(); j++)
                properties.put(((Element)list.item(j)).getAttribute("name"), ((Element)list.item(j)).getAttribute("value"));
            diagram.addProcessor(node.getAttribute("id"), node.getAttribute("type")).setPropertyValues(properties);
        }
        NodeList links = stream.getElementsByTagName("link");
        for (int i = 0; i < links.getLength(); i++)
        {
            Element link = (Element)links.item(i);
            diagram.link(diagram.findByID(link.getAttribute("from")), diagram.findByID(link.getAttribute("to")));
        }

        String last = branch.getStreamTerminalNode().getNodeId();
        List<String> mapped = new ArrayList<String>();
        for (FieldToAttributeMapping mapping : branch.getFieldToAttributeMapping())
            mapped.add(mapping.getAttributeId());
        BomClassType bomClass = findClass(dataSource.getClassId());
        for (DerivedMemberAttribute attribute : bomClass.getDerivedMemberAttribute())
        {
            if (!fields.contains(attribute.getName()))
                continue;
            for (String required : attribute.getRequires())
                if (!mapped.contains(required))
                    throw new DerivedAttrException(NOT_MAPPED, attribute.getName(), attributeName(bomClass, required));
            Map<String, Object> derive = new HashMap<String, Object>();
            derive.put("new_name", attribute.getName());
            derive.put("formula", attribute.getFormula());
            last = append(diagram, last, "derive_" + attribute.getId(), "derive", derive);
        }
        Map<String, Object> filter = new HashMap<String, Object>();
        filter.put("include", new ArrayList<String>(fields));
        last = append(diagram, last, "filter", "filter", filter);
        if (xomDataField != null)
        {
            Map<String, Object> xom = new HashMap<String, Object>();
            xom.put("xomgen.xomFieldName", xomDataField);
            last = append(diagram, last, "xomgen", "xomgen", xom);
        }
        return last;
    }

    private BomClassType findClass(String classId)
    {
        for (BomClassType c : dataView.getBomClass())
            if (c.getClassId().equals(classId))
                return c;
        throw new IllegalArgumentException("No class " + classId);
    }

    private static String attributeName(BomClassType bomClass, String id)
    {
        for (BomClassMemberType member : bomClass.getBaseMemberAttribute())
            if (member.getId().equals(id))
                return member.getName();
        return id;
    }

    private static String append(CompositeProcessorDiagram diagram, String last, String id, String type,
            Map<String, Object> properties) throws PredictiveServerException
    {
        Processor node = diagram.addProcessor(id, type);
        node.setPropertyValues(properties);
        diagram.link(diagram.findByID(last), node);
        return id;
    }

    /** Adds the repository credentials of the session to an analytic server node's properties. */
    public void setASCredential(Map<String, Object> properties)
    {
        RepositoryConnectionDescriptor2 descriptor = (RepositoryConnectionDescriptor2)session.getRepositoryConnectionDescriptor();
        properties.put("user", descriptor.getUserName());
        properties.put("password", descriptor.getPassword());
    }
}
