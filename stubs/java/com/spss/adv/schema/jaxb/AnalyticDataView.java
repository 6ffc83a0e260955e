// Stand-in for the data view schema's data view: its classes and access plans.
package com.spss.adv.schema.jaxb;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "analyticDataView")
public class AnalyticDataView
{
    @XmlElement(name = "class")
    private List<BomClassType> bomClass = new ArrayList<BomClassType>();
    private List<AccessPlan> accessPlan = new ArrayList<AccessPlan>();

    public List<BomClassType> getBomClass()
    {
        return bomClass;
    }

    public List<AccessPlan> getAccessPlan()
    {
        return accessPlan;
    }
}
