// Stand-in for the data view schema's class attribute: its id, name, description and type name.
package com.spss.adv.schema.jaxb;

import javax.xml.bind.annotation.XmlAttribute;

public class BomClassMemberType
{
    @XmlAttribute
    private String id;
    @XmlAttribute
    private String name;
    @XmlAttribute
    private String desc;
    @XmlAttribute
    private String type;

    public String getId() { return id; }

    public void setId(String id) { this.id = id; }

    public String getName() { return name; }

    public void setName(String name) { this.name = name; }

    public String getDesc() { return desc; }

    public String getType() { return type; }

    public void setType(String type) { this.type = type; }
}
