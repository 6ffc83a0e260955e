/*
 * Exercises the import peer behind the Data View node: login, the output data model, error
 * messages, stream generation, content retrieval, and the small value classes. Each test starts
 * from a fresh session made in setUp and builds a node with Nodes.customers. It then reads results
 * either from the node's output data model or from the diagram that generate returns. Output
 * errors surface as IllegalStateException from the data model, and generation errors surface as
 * CodeGenerationException, which can wrap the repository's exception.
 */
package com.ibm.spss.dataview.peer;

import static com.ibm.spss.dataview.Nodes.REPOSITORY_URL;
import static com.ibm.spss.dataview.Nodes.customers;
import static com.ibm.spss.dataview.Nodes.dataView;
import static com.ibm.spss.dataview.Nodes.list;
import static com.ibm.spss.dataview.Nodes.names;
import static com.ibm.spss.dataview.Nodes.newSession;
import static com.ibm.spss.dataview.Nodes.pair;
import static com.ibm.spss.dataview.Nodes.set;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.pasw.core.extension.feature.FeatureImpl;
import com.pasw.framework.common.data.Field;
import com.pasw.framework.common.data.GeometryType;
import com.pasw.framework.common.data.MeasurementType;
import com.pasw.framework.common.data.StorageType;
import com.pasw.framework.common.data.StructureType;
import com.pasw.framework.common.extension.data.FieldBase;
import com.pasw.framework.common.extension.spi.CodeGenerationException;
import com.spss.pes.jaxws.PESBrowser;
import com.spss.psapi.session.Session;
import com.spss.psapi.transform.CompositeProcessorDiagram;
import com.spss.psapi.transform.Processor;
import com.spss.repository.client.application.RepositoryServerException;
import com.spss.repository.client.application.jaxws.RepositoryConnectionDescriptor;
import com.spss.repository.schema.jaxb.IdentificationSpecifier;
import com.spss.repository.schema.jaxb.Resource;

import java.io.InputStream;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

public class ImportPeerTest implements ExtensionConstants
{
    private Session session;

    /**
     * A new session for every test also resets the browser's shared repository, so no login state
     * leaks between tests.
     */
    @Before
    public void setUp()
    {
        session = newSession();
    }

    private static ImportPeer peer(FeatureImpl node)
    {
        // The cast throws ClassCastException if the node's peer is not an ImportPeer.
        return (ImportPeer)node.getExtensionObjectPeer();
    }

    private static List<Field> fields(FeatureImpl node)
    {
        // The input model is passed as null, so the output is built from the node's own properties
        // alone.
        return node.getOutputDataModel(null, node.getProperties()).getFields();
    }

    private static String outputError(FeatureImpl node)
    {
        // Returns the message of the IllegalStateException that the output model throws. If
        // nothing is thrown, the AssertionError fails the test, so a model that succeeds cannot
        // pass for an error; other exception types propagate.
        try
        {
            fields(node);
        }
        catch (IllegalStateException e)
        {
            return e.getMessage();
        }
        throw new AssertionError("no error");
    }

    @Test
    public void loginUsesTheSessionCredentialsAndFailsWhenRefused() throws Exception
    {
        // A good login clears the login-needed flag. A session whose descriptor has the wrong
        // password fails and sets the flag again, so the flag follows the latest attempt.
        assertTrue(peer(customers(session, "1.0", "c-customer", "ap-batch")).verifyLogin());
        assertFalse(PESBrowser.isLoginNeeded());

        Session refused = newSession();
        refused.setRepositoryConnectionDescriptor(new RepositoryConnectionDescriptor(REPOSITORY_URL, "admin", null, "wrong"));
        assertFalse(peer(customers(refused, "1.0", "c-customer", "ap-batch")).verifyLogin());
        assertTrue(PESBrowser.isLoginNeeded());
    }

    @Test
    public void outputFieldsAreMappedAttributesThenDerivedThenXom() throws Exception
    {
        // The expected order is the class's mapped attributes, then the derived attributes in
        // selection order, then the XOM field when GENERATE_XOM_PROPERTY is on.
        FeatureImpl node = customers(session, "1.0", "c-customer", "ap-batch", "d-band");
        set(node, GENERATE_XOM_PROPERTY, true);
        List<Field> fields = fields(node);

        assertEquals(list("customerId", "name", "active", "location", "revenue", "revenueBand", "XOM"), names(fields));
        FieldBase active = (FieldBase)fields.get(2);
        assertEquals(MeasurementType.flag, active.getMeasurementType());
        // Index 3, location, is a depth-one list of reals with POINT geometry, WKID 4326 and a
        // label of its own.
        FieldBase location = (FieldBase)fields.get(3);
        assertEquals(StructureType.list, location.getStructureType());
        assertEquals(StorageType.real, location.getStorageType());
        assertEquals(1, location.getDepth());
        assertEquals(GeometryType.POINT, location.getGeo().getGeometryType());
        assertEquals(Integer.valueOf(4326), location.getGeo().getWkid());
        assertEquals("Home location", location.getFieldLabel());
        // A plain field such as name has a null structure type rather than a scalar one, and XOM
        // at index 6 is stored as a string.
        assertNull(((FieldBase)fields.get(1)).getStructureType());
        assertEquals(StorageType.string, ((FieldBase)fields.get(6)).getStorageType());
    }

    @Test
    public void outputFieldErrorsAreLocalized() throws Exception
    {
        // The message names the plan by its display name, Real time, not by its id.
        assertEquals("Data access plan Real time was not found for the selected table.",
                outputError(customers(session, "1.0", "c-region", "ap-realtime")));
        // A plan that is not found by id is looked up by name.
        FeatureImpl byName = customers(session, "1.0", "c-region", "ap-gone");
        set(byName, DATA_ACCESS_PLAN_PROPERTY, pair("ap-gone", "Nightly batch"));
        // ap-gone is not found by id, so the name Nightly batch selects the plan, and Region's two
        // fields come back.
        assertEquals(list("code", "regionName"), names(fields(byName)));
        // On the Customer class the same plan gives the data-model message, not the not-found one.
        assertEquals("The data model of stream node type could not be read.",
                outputError(customers(session, "1.0", "c-customer", "ap-realtime")));
    }

    @Test
    public void repositoryFailuresReachTheNodeAsErrors() throws Exception
    {
        // The descriptor is replaced after the node is built, and each output read uses the
        // current one: first a refused login, then an unreachable port whose message carries the
        // full service address.
        FeatureImpl node = customers(session, "1.0", "c-customer", "ap-batch");
        session.setRepositoryConnectionDescriptor(new RepositoryConnectionDescriptor(REPOSITORY_URL, "admin", null, "wrong"));
        assertEquals("Login refused for user admin", outputError(node));
        session.setRepositoryConnectionDescriptor(
                new RepositoryConnectionDescriptor("http://localhost:9999/repository", "admin", null, "changeit"));
        assertEquals("Connection refused: http://localhost:9999/repository/analyticDataView/services/AnalyticDataView",
                outputError(node));
    }

    @Test
    public void dataViewFallsBackFromIdToPath() throws Exception
    {
        // With the id "gone" unknown, the path and label still find version 2.0 of Customers. An
        // empty path leaves nothing to fall back on, and the unknown label 9.9 gives a not-found
        // message built from the path and label.
        FeatureImpl node = customers(session, "2.0", "c-customer", "ap-batch");
        peer(node).verifyLogin();
        set(node, ANALYTIC_DATA_VIEW_PROPERTY, dataView("gone", "/DataViews/Customers", "2.0"));
        assertEquals(list("customerId", "name", "active", "location", "revenue"), names(fields(node)));

        set(node, ANALYTIC_DATA_VIEW_PROPERTY, dataView("gone", "", "2.0"));
        assertEquals("Error reading data view gone.", outputError(node));
        set(node, ANALYTIC_DATA_VIEW_PROPERTY, dataView("gone", "/DataViews/Customers", "9.9"));
        // startsWith is used because the message goes on past the path and label.
        assertTrue(outputError(node).startsWith("Not found: spsscr:/DataViews/Customers#l.9.9"));
    }

    @Test
    public void generatesTheBranchStreamWithOverridesLinkedToTheOutput() throws Exception
    {
        FeatureImpl node = customers(session, "1.0", "c-customer", "ap-batch", "d-band");
        set(node, GENERATE_XOM_PROPERTY, true);
        // The assertions run on the diagram from the second call, so they hold after a repeated
        // generation too.
        node.generate();
        CompositeProcessorDiagram diagram = node.generate();

        // The links form a single chain from source to output. The derive processor's id is
        // "derive_" plus the attribute id, and the filter's include list holds the mapped and
        // derived fields but not XOM, which xomgen adds after the filter.
        assertEquals(7, diagram.getProcessors().size());
        Processor source = diagram.findByID("source");
        assertEquals("CustomersNightly", source.getPropertyValue("data_source"));
        assertEquals("admin", source.getPropertyValue("user"));
        assertEquals("revenueBand", diagram.findByID("derive_d-band").getPropertyValue("new_name"));
        assertEquals(list("customerId", "name", "active", "location", "revenue", "revenueBand"),
                diagram.findByID("filter").getPropertyValue("include"));
        assertEquals("XOM", diagram.findByID("xomgen").getPropertyValue("xomgen.xomFieldName"));
        assertEquals(list("source -> type", "type -> derive_d-band", "derive_d-band -> filter", "filter -> xomgen",
                "xomgen -> output"), diagram.getLinks());
    }

    @Test
    public void generationErrorsAreCodeGenerationExceptions() throws Exception
    {
        try
        {
            // Three failures are checked: a derived attribute needing one the plan does not read,
            // a plan not found for the table, and a data view that cannot be read. Only the last
            // is checked for its cause, a RepositoryServerException.
            customers(session, "1.0", "c-customer", "ap-batch", "d-regioncode").generate();
            fail();
        }
        catch (CodeGenerationException e)
        {
            assertEquals("Optional attribute regionCode needs attribute region, which the data access plan does not read.",
                    e.getMessage());
        }
        try
        {
            customers(session, "1.0", "c-region", "ap-realtime").generate();
            fail();
        }
        catch (CodeGenerationException e)
        {
            assertEquals("Data access plan Real time was not found for the selected table.", e.getMessage());
        }
        // An empty path leaves only the unknown id, so the data view cannot be read when
        // generating.
        FeatureImpl gone = customers(session, "1.0", "c-customer", "ap-batch");
        set(gone, ANALYTIC_DATA_VIEW_PROPERTY, dataView("gone", "", "1.0"));
        try
        {
            gone.generate();
            fail();
        }
        catch (CodeGenerationException e)
        {
            assertTrue(e.getCause() instanceof RepositoryServerException);
        }
    }

    @Test
    public void retrievesStoredContent() throws Exception
    {
        ImportPeer peer = peer(customers(session, "1.0", "c-customer", "ap-batch"));
        byte[] stored;
        // The expected bytes come from the test resources and are compared byte for byte with what
        // the peer streams for crm-stream at label 1.0.
        try (InputStream in = getClass().getClassLoader().getResourceAsStream("stubs/repository/crm-stream-1.0.xml"))
        {
            stored = in.readAllBytes();
        }
        try (InputStream in = peer.getResourceStream("crm-stream", null, "1.0"))
        {
            assertArrayEquals(stored, in.readAllBytes());
        }
        // LATEST resolves customers-dv by id, while the missing label 9.9 makes getResourceStream
        // throw IllegalArgumentException naming the resource.
        Resource resource = peer.getResource("customers-dv", null, "LATEST");
        assertEquals("customers-dv", resource.getResourceID().getValue());
        try
        {
            peer.getResourceStream("customers-dv", null, "9.9");
            fail();
        }
        catch (IllegalArgumentException e)
        {
            assertEquals("Error retrieving: customers-dv", e.getMessage());
        }
    }

    @Test
    public void identifierSpecifierAsksForLatestOrALabel()
    {
        // LATEST sets the latest flag and no label, any other string becomes the single label, and
        // a null version gives a specifier with no version object at all.
        IdentificationSpecifier latest = ImportPeer.createIdentifierSpecifier("id", "LATEST");
        assertTrue(latest.getVersion().isLatest());
        assertTrue(latest.getVersion().getLabel().isEmpty());
        IdentificationSpecifier labelled = ImportPeer.createIdentifierSpecifier("id", "1.0");
        assertFalse(labelled.getVersion().isLatest());
        assertEquals(list("1.0"), labelled.getVersion().getLabel());
        assertNull(ImportPeer.createIdentifierSpecifier("id", null).getVersion());
    }

    @Test
    public void bridgeDomainIsProviderAndDomain()
    {
        // The domain name is Native, followed by a slash and the domain only when the domain is
        // non-empty.
        assertEquals("Native/sales", new RepositoryConnectionDescriptorBridge(
                new RepositoryConnectionDescriptor(REPOSITORY_URL, "u", "sales", "p")).getDomainName());
        assertEquals("Native", new RepositoryConnectionDescriptorBridge(
                new RepositoryConnectionDescriptor(REPOSITORY_URL, "u", "", "p")).getDomainName());
    }

    @Test(expected = UnsupportedOperationException.class)
    public void geoHeaderIsUnsupported()
    {
        new GeoBridge(null).getHeader();
    }

    @Test
    public void pairsAndReferencesCompareByIdentity() throws Exception
    {
        // NameIdPair equality uses the id alone, and toString gives the name, or the short name
        // Customer when built with true. A null structure does not equal a pair with an empty id.
        NameIdPair pair = new NameIdPair(pair("c1", "com.example.Customer"));
        assertEquals(pair, new NameIdPair(pair("c1", "Other")));
        assertNotEquals(pair, new NameIdPair(pair("c2", "com.example.Customer")));
        assertEquals("com.example.Customer", pair.toString());
        assertEquals("Customer", new NameIdPair(pair("c1", "com.example.Customer"), true).toString());
        assertNotEquals(new NameIdPair((com.pasw.framework.common.core.Structure)null), new NameIdPair(pair("", "x")));

        // RepositoryObject equality uses the id and label but not the path. toString is path, tab,
        // label, the form TabbedComboBoxRenderer splits into two columns. An empty label or a null
        // structure is not valid.
        RepositoryObject ro = new RepositoryObject(dataView("id", "/a", "1.0"));
        assertEquals(ro, new RepositoryObject(dataView("id", "/b", "1.0")));
        assertNotEquals(ro, new RepositoryObject(dataView("id", "/a", "2.0")));
        assertEquals("/a\t1.0", ro.toString());
        assertFalse(new RepositoryObject(dataView("id", "/a", "")).isValid());
        assertFalse(new RepositoryObject((com.pasw.framework.common.core.Structure)null).isValid());
    }
}
