/*
 * Builds the sessions, nodes and property structures that the tests share. newSession clears the
 * browser's repository before it creates a Session, and node wraps a feature id in a FeatureImpl
 * over that session. customers then fills in the data view, table, plan and derived-attribute
 * properties in one setPropertyValues call. The builders dataView, pair and named pack positional
 * values into DefaultStructure objects, using the RepositoryObject and NameIdPair definitions.
 * names and list turn results into plain string lists for assertions.
 */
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
    /**
     * The repository address the tests use when they build connection descriptors by hand, whether
     * with a right or a wrong password.
     */
    public static final String REPOSITORY_URL = "http://localhost:8080/repository";

    /** The names of the sample's classes, plans and derived attributes in version 1.0. */
    private static final Map<String, String> NAMES = new HashMap<String, String>();

    /**
     * named sends these names along with the ids, so a node built from them matches label 1.0,
     * while the refresh test expects other names at LATEST.
     */
    static
    {
        NAMES.put("c-customer", "com.example.crm.Customer");
        NAMES.put("c-region", "Region");
        NAMES.put("ap-batch", "Nightly batch");
        NAMES.put("ap-realtime", "Real time");
        NAMES.put("d-band", "revenueBand");
        NAMES.put("d-regioncode", "regionCode");
    }

    /** A new server session; the browser starts disconnected, as in a new workbench. */
    public static Session newSession()
    {
        // The browser's repository is static state, so clearing it here keeps a login made by one
        // test from reaching the next.
        PESBrowser.setRepository(null);
        return new Session();
    }

    public static FeatureImpl node(String id, Session session) throws Exception
    {
        return new FeatureImpl(id, new FrameworkSession(session));
    }

    public static Structure dataView(String id, String path, String label)
    {
        // The positional values follow the RepositoryObject definition: id, path, then version
        // label.
        return new DefaultStructure(RepositoryObject.def, new Object[] {id, path, label});
    }

    public static Structure named(String id)
    {
        // An id missing from NAMES gets an empty name, so tests can reference an id the map lacks,
        // such as ap-gone, and then supply the name themselves.
        return pair(id, NAMES.getOrDefault(id, ""));
    }

    public static Structure pair(String id, String name)
    {
        // The order is id, then name, as the NameIdPair definition expects.
        return new DefaultStructure(NameIdPair.def, new Object[] {id, name});
    }

    /**
     * A Data View node on the Customers data view: the class, plan and derived attributes by id
     * (with their names in version 1.0), with no XOM field.
     */
    public static FeatureImpl customers(Session session, String label, String classId, String planId,
            String... derivedIds) throws Exception
    {
        FeatureImpl node = node("dataViewReader", session);
        Map<String, Object> values = new HashMap<String, Object>();
        // The data view is always customers-dv on the Customers path; only the label varies, so
        // "2.0" picks a later version of the same view.
        values.put(ANALYTIC_DATA_VIEW_PROPERTY, dataView("customers-dv", "/DataViews/Customers", label));
        values.put(DATA_TABLE_NAME_PROPERTY, named(classId));
        values.put(DATA_ACCESS_PLAN_PROPERTY, named(planId));
        List<Structure> attributes = new ArrayList<Structure>();
        // Each derived id becomes its own structure, kept in the order given; with no ids the
        // property is an empty list, not null.
        for (String id : derivedIds)
            attributes.add(named(id));
        values.put(DERIVED_ATTRIBUTES_PROPERTY, attributes);
        node.setPropertyValues(values);
        return node;
    }

    public static void set(FeatureImpl node, String property, Object value)
    {
        // A one-entry map changes only the named property, and passing null is how the tests unset
        // one.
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
        // The copy is a growable ArrayList, unlike the fixed-size view that Arrays.asList returns.
        return new ArrayList<String>(Arrays.asList(values));
    }

    private Nodes()
    {
    }
}
