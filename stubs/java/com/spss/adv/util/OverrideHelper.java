// Stand-in for the data view library's override helper: the property values of a source node
// override.
package com.spss.adv.util;

import com.spss.adv.schema.jaxb.SourceNodeOverride;

import java.util.LinkedHashMap;
import java.util.Map;

public class OverrideHelper
{
    public OverrideHelper(IContentRetriever retriever)
    {
    }

    public Map<String, Object> getNodeOverrideProperties(SourceNodeOverride override)
    {
        Map<String, Object> values = new LinkedHashMap<String, Object>();
        for (SourceNodeOverride.Property p : override.getProperty())
            values.put(p.getName(), p.getValue());
        return values;
    }
}
