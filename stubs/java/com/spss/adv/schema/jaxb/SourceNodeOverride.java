// Stand-in for the data view schema's source node override: the stream node it applies to, the
// node type it makes of it, and its property values.
package com.spss.adv.schema.jaxb;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAttribute;

public class SourceNodeOverride
{
    @XmlAttribute
    private String fromNodeID;
    @XmlAttribute
    private SourceNodeType toNodeType;
    private List<Property> property = new ArrayList<Property>();

    public String getFromNodeID() { return fromNodeID; }

    public SourceNodeType getToNodeType() { return toNodeType; }

    public List<Property> getProperty() { return property; }

    /** A property value of the overridden node. */
    public static class Property
    {
        @XmlAttribute
        private String name;
        @XmlAttribute
        private String value;

        public String getName() { return name; }

        public String getValue() { return value; }
    }
}
