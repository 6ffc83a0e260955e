// Stand-in for the server API's data model reader. Its document is this stand-in's own plain XML:
//   <dataModel><column name="..."><geo type="POINT" coordinates="2" wkid="4326" csname="..."
//   projected="false" wkt="..."/><list depth="1" storage="Real"/></column></dataModel>
// where geo and list are optional.
package com.spss.psapi.data;

import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Parses the string with the JDK DOM parser and keys one Column per column element by its name
 * attribute, so a later duplicate name replaces the earlier one. Every failure, including a wrong
 * root, an unknown enum name or a bad number, becomes a DataModelException.
 */
public class DataModelFactory
{
    public DataModel xmlToDataModel(String xml) throws DataModelException
    {
        try
        {
            DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            builder.setErrorHandler(new DefaultHandler());
            Element root = builder.parse(new InputSource(new StringReader(xml))).getDocumentElement();
            if (!"dataModel".equals(root.getTagName()))
                throw new IllegalArgumentException("Not a data model: " + root.getTagName());
            Map<String, Column> columns = new HashMap<String, Column>();
            NodeList list = root.getElementsByTagName("column");
            for (int i = 0; i < list.getLength(); i++)
            {
                Element column = (Element)list.item(i);
                Element geo = child(column, "geo");
                Element storage = child(column, "list");
                columns.put(column.getAttribute("name"), new Column(
                        geo == null ? null : new GeoType(GeometryType.valueOf(geo.getAttribute("type")),
                                Integer.valueOf(geo.getAttribute("coordinates")), Integer.valueOf(geo.getAttribute("wkid")),
                                geo.getAttribute("csname"), Boolean.valueOf(geo.getAttribute("projected")), geo.getAttribute("wkt")),
                        storage == null ? null : new ListStorage(Integer.parseInt(storage.getAttribute("depth")),
                                ValueStorage.valueOf(storage.getAttribute("storage")))));
            }
            return new DataModel(columns);
        }
        catch (Exception e)
        {
            throw new DataModelException("Invalid data model: " + e.getMessage(), e);
        }
    }

    private static Element child(Element parent, String tag)
    {
        NodeList list = parent.getElementsByTagName(tag);
        return list.getLength() == 0 ? null : (Element)list.item(0);
    }
}
