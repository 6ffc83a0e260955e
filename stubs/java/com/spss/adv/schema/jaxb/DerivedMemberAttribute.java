// Stand-in for the data view schema's derived attribute: a class attribute computed by a formula
// from the base attributes that it requires (by id).
package com.spss.adv.schema.jaxb;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlList;

public class DerivedMemberAttribute extends BomClassMemberType
{
    @XmlAttribute
    private String formula;
    @XmlAttribute
    @XmlList
    private List<String> requires = new ArrayList<String>();

    public String getFormula() { return formula; }

    public List<String> getRequires() { return requires; }
}
