package com.ibm.spss.dataview;

import com.ibm.spss.dataview.peer.ExtensionConstants;
import com.ibm.spss.dataview.peer.NameIdPair;
import com.ibm.spss.dataview.peer.RepositoryObject;
import com.pasw.core.extension.feature.FeatureImpl;
import com.pasw.core.property.descriptor.DefaultStructure;
import com.pasw.framework.common.core.Structure;
import com.pasw.framework.common.data.Field;
import com.pasw.framework.common.extension.FrameworkSession;
import com.spss.pes.jaxws.PESBrowser;
import com.spss.psapi.session.Session;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Creates nodes through the stand-in workbench, over the sample repository.
 */
public final class Nodes implements ExtensionConstants
{
    public static final String REPOSITORY_URL = "http://localhost:8080/repository";

    /** A new server session; the browser starts disconnected, as in a new workbench. */
    public static Session newSession()
    {
        PESBrowser.setRepository(null);
        return new Session();
    }

    public static FeatureImpl node(String id, Session session) throws Exception
    {
        return new FeatureImpl(id, new FrameworkSession(session));
    }

    public static Structure dataView(String id, String path, String label)
    {
        return new DefaultStructure(RepositoryObject.def, new Object[] {id, path, label});
    }

    public static Structure pair(String id, String name)
    {
        return new DefaultStructure(NameIdPair.def, new Object[] {id, name});
    }

    /**
     * A Data View node on the Customers data view: the class, plan and derived attributes by id,
     * with no XOM field.
     */
    public static FeatureImpl customers(Session session, String label, String classId, String planId,
            String... derivedIds) throws Exception
    {
        FeatureImpl node = node("dataViewReader", session);
        Map<String, Object> values = new HashMap<String, Object>();
        values.put(ANALYTIC_DATA_VIEW_PROPERTY, dataView("customers-dv", "/DataViews/Customers", label));
        values.put(DATA_TABLE_NAME_PROPERTY, pair(classId, ""));
        values.put(DATA_ACCESS_PLAN_PROPERTY, pair(planId, ""));
        List<Structure> attributes = new ArrayList<Structure>();
        for (String id : derivedIds)
            attributes.add(pair(id, ""));
        values.put(DERIVED_ATTRIBUTES_PROPERTY, attributes);
        node.setPropertyValues(values);
        return node;
    }

    public static void set(FeatureImpl node, String property, Object value)
    {
        Map<String, Object> values = new HashMap<String, Object>();
        values.put(property, value);
        node.setPropertyValues(values);
    }

    public static List<String> names(List<Field> fields)
    {
        List<String> names = new ArrayList<String>();
        for (Field f : fields)
            names.add(f.getFieldName());
        return names;
    }

    public static List<String> list(String... values)
    {
        return new ArrayList<String>(Arrays.asList(values));
    }

    private Nodes()
    {
    }
}
