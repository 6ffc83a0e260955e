// Stand-in for the data view schema's data access plan: its id, name, type and data sources.
package com.spss.adv.schema.jaxb;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAttribute;

public class AccessPlan
{
    @XmlAttribute
    private String id;
    @XmlAttribute
    private String name;
    @XmlAttribute
    private AccessPlanType type;
    private List<DataSource> dataSource = new ArrayList<DataSource>();

    public String getId() { return id; }

    public String getName() { return name; }

    public AccessPlanType getType() { return type; }

    public List<DataSource> getDataSource() { return dataSource; }
}
