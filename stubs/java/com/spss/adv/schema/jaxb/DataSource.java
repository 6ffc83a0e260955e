// Stand-in for the data view schema's data source: the class it serves and its data branch.
package com.spss.adv.schema.jaxb;

import javax.xml.bind.annotation.XmlAttribute;

public class DataSource
{
    @XmlAttribute
    private String classId;
    private DataBranch dataBranch;

    public String getClassId() { return classId; }

    public DataBranch getDataBranch() { return dataBranch; }
}
