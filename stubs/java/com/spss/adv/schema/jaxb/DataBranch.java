// Stand-in for the data view schema's data branch: the repository object (id, label) of its
// stream, the stream's terminal node, its field-to-attribute mappings and source node overrides.
package com.spss.adv.schema.jaxb;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAttribute;

public class DataBranch
{
    @XmlAttribute
    private String streamObjectId;
    @XmlAttribute
    private String streamVersionLabel;
    private StreamTerminalNode streamTerminalNode;
    private List<FieldToAttributeMapping> fieldToAttributeMapping = new ArrayList<FieldToAttributeMapping>();
    private List<SourceNodeOverride> sourceNodeOverride = new ArrayList<SourceNodeOverride>();

    public String getStreamObjectId() { return streamObjectId; }

    public String getStreamVersionLabel() { return streamVersionLabel; }

    public StreamTerminalNode getStreamTerminalNode() { return streamTerminalNode; }

    public List<FieldToAttributeMapping> getFieldToAttributeMapping() { return fieldToAttributeMapping; }

    public List<SourceNodeOverride> getSourceNodeOverride() { return sourceNodeOverride; }
}
