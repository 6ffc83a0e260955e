// Stand-in for the data view schema's stream terminal node: its node id and data model document.
package com.spss.adv.schema.jaxb;

import javax.xml.bind.annotation.XmlAttribute;

public class StreamTerminalNode
{
    @XmlAttribute
    private String nodeId;
    private String nodeDataModel;

    public String getNodeId() { return nodeId; }

    public String getNodeDataModel() { return nodeDataModel; }
}
