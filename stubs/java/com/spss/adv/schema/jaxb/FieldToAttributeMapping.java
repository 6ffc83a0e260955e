// Stand-in for the data view schema's mapping of a stream field to a class attribute.
package com.spss.adv.schema.jaxb;

import javax.xml.bind.annotation.XmlAttribute;

public class FieldToAttributeMapping
{
    @XmlAttribute
    private String fieldName;
    @XmlAttribute
    private String attributeId;

    public String getFieldName() { return fieldName; }

    public String getAttributeId() { return attributeId; }
}
