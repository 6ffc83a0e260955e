// Stand-in for the data view schema's class: its id, name, package, base and derived attributes.
package com.spss.adv.schema.jaxb;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;

public class BomClassType
{
    @XmlAttribute
    private String classId;
    @XmlAttribute
    private String className;
    @XmlAttribute(name = "package")
    private String packageName;
    @XmlElement(name = "baseAttribute")
    private List<BomClassMemberType> baseMemberAttribute = new ArrayList<BomClassMemberType>();
    @XmlElement(name = "derivedAttribute")
    private List<DerivedMemberAttribute> derivedMemberAttribute = new ArrayList<DerivedMemberAttribute>();

    public String getClassId() { return classId; }

    public String getClassName() { return className; }

    public String getPackage() { return packageName; }

    public List<BomClassMemberType> getBaseMemberAttribute() { return baseMemberAttribute; }

    public List<DerivedMemberAttribute> getDerivedMemberAttribute() { return derivedMemberAttribute; }
}
