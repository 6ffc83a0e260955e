/*
 * Resolves an analytic data view held in a repository, declares the fields it outputs, and builds
 * the server-side processing stream that reads it. initExtensionObject loads the node's settings,
 * and propertySetChanged keeps them current: the selected data view, table, access plan, derived
 * attributes and an optional extra string field. getDataModelOperations and generate each fetch
 * the view over a web service, choose the data source that matches the table and plan, and turn
 * attribute ids into field names through the cached class map (tableMap). Each web-service call
 * takes its credentials and endpoint from the PSAPI session, which is fetched lazily through a
 * feature callback. The class map is filled on first need and cleared when the data view changes
 * or refresh is called.
 */
package com.ibm.spss.dataview.peer;

import com.ibm.spss.dataview.Copyright;
import com.pasw.core.application.callback.GetAttributeCallbackRequest;
import com.pasw.core.application.callback.GetAttributeCallbackResponse;
import com.pasw.core.extension.feature.FeatureImpl;
import com.pasw.core.property.PropertySetEvent;
import com.pasw.core.property.PropertySetListener;
import com.pasw.framework.common.core.Properties;
import com.pasw.framework.common.core.Structure;
import com.pasw.framework.common.data.DataModel;
import com.pasw.framework.common.data.Field;
import com.pasw.framework.common.data.MeasurementType;
import com.pasw.framework.common.data.RoleType;
import com.pasw.framework.common.data.StorageType;
import com.pasw.framework.common.data.StructureType;
import com.pasw.framework.common.extension.ExtensionObject;
import com.pasw.framework.common.extension.ExtensionObjectContext;
import com.pasw.framework.common.extension.ExtensionObjectEvent;
import com.pasw.framework.common.extension.Feature;
import com.pasw.framework.common.extension.data.DataModelOperation;
import com.pasw.framework.common.extension.data.DataModelSupport;
import com.pasw.framework.common.extension.data.FieldBase;
import com.pasw.framework.common.extension.spi.CodeGenerationException;
import com.pasw.framework.common.extension.spi.CodeGenerationProvider;
import com.pasw.framework.common.extension.spi.ExtensionObjectPeer;
import com.pasw.framework.common.extension.spi.OutputDataModelProvider;
import com.pasw.framework.common.extension.spi.PaswDataModelException;
import com.spss.adv.derivedattr.DerivedAttrException;
import com.spss.adv.schema.jaxb.AccessPlan;
import com.spss.adv.schema.jaxb.AnalyticDataView;
import com.spss.adv.schema.jaxb.BomClassMemberType;
import com.spss.adv.schema.jaxb.BomClassType;
import com.spss.adv.schema.jaxb.DataSource;
import com.spss.adv.schema.jaxb.FieldToAttributeMapping;
import com.spss.adv.schema.jaxb.SourceNodeOverride;
import com.spss.adv.schema.jaxb.SourceNodeType;
import com.spss.adv.util.IContentRetriever;
import com.spss.adv.util.NodeHelper;
import com.spss.adv.util.OverrideHelper;
import com.spss.adv.util.StreamBuilder;
import com.spss.adv.ws.jaxws.AnalyticDataViewNotFoundException;
import com.spss.adv.ws.jaxws.AnalyticDataViewService;
import com.spss.adv.ws.jaxws.AnalyticDataViewServices;
import com.spss.pes.jaxws.PESBrowser;
import com.spss.psapi.PredictiveServerException;
import com.spss.psapi.core.RepositoryConnectionDescriptor2;
import com.spss.psapi.core.RepositoryConnectionDescriptor3;
import com.spss.psapi.data.Column;
import com.spss.psapi.data.DataModelException;
import com.spss.psapi.data.ExtendedMeasure;
import com.spss.psapi.data.ExtendedStorage;
import com.spss.psapi.data.GeoType;
import com.spss.psapi.data.ListStorage;
import com.spss.psapi.session.Session;
import com.spss.psapi.transform.CompositeProcessorDiagram;
import com.spss.psapi.transform.DiagramConnector;
import com.spss.psapi.transform.Processor;
import com.spss.psapi.transform.ProcessorFilter;
import com.spss.repository.client.application.RepositoryServerConnectionFailedException;
import com.spss.repository.client.application.RepositoryServerErrorException;
import com.spss.repository.client.application.RepositoryServerException;
import com.spss.repository.client.application.RepositoryServerResourceNotFoundException;
import com.spss.repository.client.application.jaxws.Repository;
import com.spss.repository.client.application.jaxws.RepositoryConnectionDescriptor;
import com.spss.repository.client.application.jaxws.RepositoryFileVersion;
import com.spss.repository.schema.jaxb.Attachment;
import com.spss.repository.schema.jaxb.DeliveryType;
import com.spss.repository.schema.jaxb.File;
import com.spss.repository.schema.jaxb.IdentificationSpecifier;
import com.spss.repository.schema.jaxb.Identifier;
import com.spss.repository.schema.jaxb.Resource;
import com.spss.repository.schema.jaxb.Version;
import com.spss.repository.ws.jaxws.ContentRepository;
import com.spss.security.core.Subject;
import com.spss.security.ws.jaxws.WSSecurityUtil;
import com.spss.util.jaxws.JaxwsClientHelper;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.activation.DataHandler;
import javax.xml.soap.Detail;
import javax.xml.soap.DetailEntry;
import javax.xml.soap.SOAPFault;
import javax.xml.ws.BindingProvider;
import javax.xml.ws.WebServiceException;
import javax.xml.ws.soap.SOAPFaultException;

import org.apache.log4j.Logger;

/**
 * Data access node peer that provides data model support.
 */
@Copyright("\r\n\r\n" +
		"Licensed Materials - Property of Examplesoft\r\n" +
		"\r\n" +
		"Examplesoft Products: Modeler Common\r\n" +
		"\r\n" +
		"© Copyright Examplesoft Corp. 1994, 2015\r\n" +
		"\r\n" +
		"US Government Users Restricted Rights - Use, duplication or disclosure " +
		"restricted by GSA ADP\r\n" +
		"Schedule Contract with Examplesoft Corp.\r\n" +
		"\r\n")
public class ImportPeer implements ExtensionObjectPeer, OutputDataModelProvider, CodeGenerationProvider, IContentRetriever, 
PropertySetListener, ExtensionConstants {
	/**
	 * Message keys from here down to ACCESS_PLAN_NOT_FOUND are passed to
	 * feature.getLocalizedMessage with their arguments, never shown directly.
	 */
	private static final String MODELER_DATA_MODEL_ERROR = "ModelerDataModelError";
	/**
	 * createIdentifierSpecifier treats this exact version string as a request for the latest
	 * version, not as a label name.
	 */
	private static final String LATEST_LABEL = "LATEST";
	private static final String ERROR_READING_RESOURCE = "ErrorReadingResource";
	private static final String ERROR_READING_ADV = "ErrorReadingBOM";
	private static final String ACCESS_PLAN_NOT_FOUND = "AccessPlanNotFound";
	/**
	 * DerivedAttrException messages that start with this prefix carry a localization key after it;
	 * generate strips the prefix and localizes the rest.
	 */
	private static final String ADV_MSG_PREFIX = "$$analyticdataview/";
	/**
	 * Attribute key requested from the feature session's callback handler in getPSAPISession.
	 */
	private static final String PSAPI_SESSION= "session.psapi.Session";

	
	/**
	 * Matches every processor except DiagramConnector instances, so generate can delete all nodes
	 * of the sub-diagram while keeping its input and output connectors.
	 */
	private static final ProcessorFilter NON_CONNECTOR_FILTER = new ProcessorFilter() {
		public boolean accept(Processor processor) {
			return !(processor instanceof DiagramConnector);
		}
	};
	
	private Feature feature;
	private Session psapiSession;
	/**
	 * Reference to the selected data view; getAnalyticDataView replaces it with the
	 * path-discovered object when lookup by object id fails but lookup by path succeeds.
	 */
	private RepositoryObject analyticDataView;
	/**
	 * Selected table, matched by class id first and by name (its toString) as a fallback in
	 * getAnalyticDataSourceTable.
	 */
	private NameIdPair dataviewTable;
	/**
	 * Selected access plan, matched by id first and by name as a fallback in getDataSource and
	 * getAccessPlan.
	 */
	private NameIdPair dataAccessPlan;
	/**
	 * Starts as an immutable empty list; setSelectedAttributes always swaps in a fresh ArrayList
	 * rather than adding to this one.
	 */
	private List<NameIdPair> selectedAttributes = Collections.emptyList();
	private String xomFieldName;
	private boolean hasXomField;
	
	/**
	 * Class id to class cache for the current data view; it holds all classes of the view, so
	 * changing the table or plan does not require clearing it.
	 */
	private final Map<String, BomClassType> tableMap = new HashMap<String, BomClassType>();

	/**
	 * Verify the login on the PES browser before invoking the JAXWS services of PES.
	 * @return boolean
	 */
	public boolean verifyLogin(){
		// Does nothing and returns true when the browser already holds a login; only the
		// not-logged-in path builds or copies credentials.
		if (PESBrowser.isLoginNeeded()){
			// Build a repository connection from the PSAPI session's connection descriptor
			RepositoryConnectionDescriptor2 descriptor = (RepositoryConnectionDescriptor2)getPSAPISession().getRepositoryConnectionDescriptor();
			// Stays null when the descriptor has neither a subject nor both user name and
			// password, which sends control straight to the browser's own connect step.
			RepositoryConnectionDescriptor rcd = null;
			if ( descriptor.getSubject() != null){
				// A security subject takes precedence over user name and password when both are
				// present.
				rcd = new RepositoryConnectionDescriptor(getRepositoryURL(descriptor), (Subject)descriptor.getSubject());
			} else if ( (descriptor.getUserName() != null) && (descriptor.getPassword() != null) ){
				rcd = new  RepositoryConnectionDescriptor(getRepositoryURL(descriptor), descriptor.getUserName(), descriptor.getDomainName(),descriptor.getPassword());
			}

			if (rcd != null){
				try {
					// A failure here is only logged at debug level, and control falls through to
					// connectSPSSToRepository as a second attempt.
					PESBrowser.setRepository(new Repository(rcd, false));
					return true;
				} catch (Exception e) {
					Logger.getLogger(DATAVIEW_LOGGER).debug(e.getMessage());
				}
			}
			
			// Fall back to letting the PES browser connect to the repository
			PESBrowser.connectSPSSToRepository(false);
			
			// Logged-in ?
			if (PESBrowser.isLoginNeeded()){
				// Still not logged in after the browser's connect attempt, so the caller gets
				// false.
				return false;
			}
			
			// After a successful browser login, its descriptor is copied back into the PSAPI
			// session so setSecurityAndEndpoint later sends the same credentials.
			rcd = PESBrowser.getRepository().getRepositoryConnectionDescriptor();
			// Reflect it back to dataview's PSAPI session. 
			getPSAPISession().setRepositoryConnectionDescriptor(new RepositoryConnectionDescriptorBridge(rcd));
		}
		return true;
	}
	
	/**
	 * @return An up-to-date {@link AnalyticDataView}, 
	 * based on the Object ID the peer was created with, 
	 * or try a label resolved version (if any)
	 * @throws RepositoryServerException
	 */
	private AnalyticDataView getAnalyticDataView() throws RepositoryServerException {
		// Tries the stored object id first; a not-found result is swallowed so the path lookup can
		// run, while SOAP faults and other web-service failures are converted and thrown without
		// trying the path.
		if (analyticDataView.isValid()) {
			try {
				return getAnalyticDataSourceService().getAnalyticDataView(analyticDataView.getObjectId(), null, analyticDataView.getVersionLabel());
			} catch (SOAPFaultException soapFault) {
				String soapFaultDetail = getSOAPFaultDetail(soapFault, analyticDataView.getObjectId());
				throw new RepositoryServerErrorException(soapFaultDetail);
			} catch (WebServiceException e) {
				Logger.getLogger(DATAVIEW_LOGGER).debug(e);
				throw new RepositoryServerConnectionFailedException(e.getMessage());
			} catch (AnalyticDataViewNotFoundException e) {
				// Fall back to the path lookup below
			}
		}
		
		// Try using the path
		// If unable to find anything clearly using either object reference or the path, throw the specialized exception
		String path = analyticDataView.getFullPath();
		if(path != null && !path.isEmpty()) {
			// Resolves the path plus version label to a concrete object id through the browser's
			// repository.
			RepositoryObject discoveredADV = discoverRepositoryObject(path, analyticDataView.getVersionLabel());
			try {
				AnalyticDataView adv = getAnalyticDataSourceService().getAnalyticDataView( discoveredADV.getObjectId(), null, discoveredADV.getVersionLabel()); 
				// Important that we actually update the node properties with the results of the path lookup.
				analyticDataView = discoveredADV;
				return adv;
			
			} catch (SOAPFaultException soapFault) {
				String soapFaultDetail = getSOAPFaultDetail(soapFault, path);
				throw new RepositoryServerErrorException(soapFaultDetail);
			} catch (WebServiceException e) {
				Logger.getLogger(DATAVIEW_LOGGER).debug(e);
				throw new RepositoryServerConnectionFailedException(e.getMessage());
			} catch (AnalyticDataViewNotFoundException e) {
				throw new RepositoryServerResourceNotFoundException(feature.getLocalizedMessage(ERROR_READING_RESOURCE, new Object[]{path}));
			}
		}
		// Reached when the id lookup missed, or the reference was not valid, and no path was
		// stored to fall back on.
		throw new RepositoryServerResourceNotFoundException(feature.getLocalizedMessage(ERROR_READING_ADV, new Object [] { analyticDataView.getObjectId() } ));
	}

	/**
	 * Same id-then-path pattern as getAnalyticDataView, except that a not-found result after the
	 * path lookup is logged and returned as null; an invalid reference returns null without any
	 * remote call.
	 */
	public List<BomClassType> listClass(RepositoryObject dataview) throws RepositoryServerException {
		if (dataview.isValid()) {
			try {
				return getAnalyticDataSourceService().listClass(dataview.getObjectId(), null, dataview.getVersionLabel());
			} catch (SOAPFaultException soapFault) {
				String soapFaultDetail = getSOAPFaultDetail(soapFault, dataview.getObjectId());
				throw new RepositoryServerErrorException(soapFaultDetail);
			} catch (WebServiceException e) {
				Logger.getLogger(DATAVIEW_LOGGER).debug(e);
				throw new RepositoryServerConnectionFailedException(e.getMessage());
			} catch (AnalyticDataViewNotFoundException e) {
				// Try using the path
				String path = dataview.getFullPath();
				RepositoryObject discoveredADV = discoverRepositoryObject(path, dataview.getVersionLabel());
				try {
					return getAnalyticDataSourceService().listClass(discoveredADV.getObjectId(), null, discoveredADV.getVersionLabel());
				} catch (SOAPFaultException soapFault) {
					String soapFaultDetail = getSOAPFaultDetail(soapFault, path);
					throw new RepositoryServerErrorException(soapFaultDetail);
				} catch (WebServiceException e1) {
					Logger.getLogger(DATAVIEW_LOGGER).debug(e1);
					throw new RepositoryServerConnectionFailedException(e1.getMessage());
				} catch (AnalyticDataViewNotFoundException e1) {
					Logger.getLogger(DATAVIEW_LOGGER).debug("Error accessing Analytic Data Source: " + path, e1);
					return null;
				}
			}
		}
		return null;
	}

	public BomClassType getClass(RepositoryObject dataview, String classId) throws RepositoryServerException {
		// Served from the cache only for this peer's own data view with an already cached class;
		// any other request goes to the service.
		if (dataview.equals(analyticDataView) && tableMap.containsKey(classId)) {
			return tableMap.get(classId);
		}
		
		if (dataview.isValid()) {
			try {
				return getAnalyticDataSourceService().getClass(dataview.getObjectId(), null, dataview.getVersionLabel(), classId);
			} catch (SOAPFaultException soapFault) {
				String soapFaultDetail = getSOAPFaultDetail(soapFault, dataview.getObjectId());
				throw new RepositoryServerErrorException(soapFaultDetail);
			} catch (WebServiceException e) {
				Logger.getLogger(DATAVIEW_LOGGER).debug(e);
				throw new RepositoryServerConnectionFailedException(e.getMessage());
			} catch (AnalyticDataViewNotFoundException e) {
				// Try using the path
				String path = dataview.getFullPath();
				RepositoryObject discoveredADV = discoverRepositoryObject(path, dataview.getVersionLabel());
				try {
					return getAnalyticDataSourceService().getClass(discoveredADV.getObjectId(), null, discoveredADV.getVersionLabel(), classId);
				} catch (SOAPFaultException soapFault) {
					String soapFaultDetail = getSOAPFaultDetail(soapFault, path);
					throw new RepositoryServerErrorException(soapFaultDetail);
				} catch (WebServiceException e1) {
					Logger.getLogger(DATAVIEW_LOGGER).debug(e1);
					throw new RepositoryServerConnectionFailedException(e1.getMessage());
				} catch (AnalyticDataViewNotFoundException e1) {
					Logger.getLogger(DATAVIEW_LOGGER).debug("Error accessing Analytic Data Source: " + path, e1);
					return null;
				}
			}
		}
		return null;
	}

	/**
	 * Same lookup pattern as listClass, returning null when the view cannot be found by id or
	 * path.
	 */
	public List<AccessPlan> listAccessPlan(RepositoryObject dataview) throws RepositoryServerException {
		if (dataview.isValid()) {
			try {
				return getAnalyticDataSourceService().listAccessPlan(dataview.getObjectId(), null, dataview.getVersionLabel());
			} catch (SOAPFaultException soapFault) {
				String soapFaultDetail = getSOAPFaultDetail(soapFault, dataview.getObjectId());
				throw new RepositoryServerErrorException(soapFaultDetail);
			} catch (WebServiceException e) {
				Logger.getLogger(DATAVIEW_LOGGER).debug(e);
				throw new RepositoryServerConnectionFailedException(e.getMessage());
			} catch (AnalyticDataViewNotFoundException e) {
				// Try using the path
				String path = dataview.getFullPath();
				RepositoryObject discoveredADV = discoverRepositoryObject(path, dataview.getVersionLabel());
				try {
					return getAnalyticDataSourceService().listAccessPlan(discoveredADV.getObjectId(), null, discoveredADV.getVersionLabel());
				} catch (SOAPFaultException soapFault) {
					String soapFaultDetail = getSOAPFaultDetail(soapFault, path);
					throw new RepositoryServerErrorException(soapFaultDetail);
				} catch (WebServiceException e1) {
					Logger.getLogger(DATAVIEW_LOGGER).debug(e1);
					throw new RepositoryServerConnectionFailedException(e1.getMessage());
				} catch (AnalyticDataViewNotFoundException e1) {
					Logger.getLogger(DATAVIEW_LOGGER).debug("Error accessing Analytic Data Source: " + path, e1);
					return null;
				}
			}
		}
		return null;
	}

	/**
	 * Refresh the peer by clearing the cached BOM classes.
	 */
	public void refresh() {
		// The next populateTableMap call reloads every class from the service.
		tableMap.clear();
	}

	public void setXomFieldName(String fieldName) {
		this.xomFieldName = fieldName;
	}

	/**
	 * {@inheritDoc}
	 */
	public void initExtensionObject(final ExtensionObject extensionObject, final Properties properties, final ExtensionObjectContext context) {
		// Registering as a property listener lets propertySetChanged keep the fields below in step
		// with later edits to the node.
		this.feature = (Feature)extensionObject;
		((FeatureImpl)feature).addPropertySetListener(this);
		
		this.analyticDataView = new RepositoryObject((Structure)properties.getProperty(ANALYTIC_DATA_VIEW_PROPERTY));
		this.dataviewTable = new NameIdPair((Structure)properties.getProperty(DATA_TABLE_NAME_PROPERTY));
		this.dataAccessPlan = new NameIdPair((Structure)properties.getProperty(DATA_ACCESS_PLAN_PROPERTY));
		// A missing derived-attributes property leaves the selection empty rather than failing.
		this.setSelectedAttributes((List<?>)properties.getProperty(DERIVED_ATTRIBUTES_PROPERTY));
		final Boolean hasXom = (Boolean)properties.getProperty(GENERATE_XOM_PROPERTY);
	    // A missing generate flag is treated as false.
	    this.hasXomField = (hasXom != null && hasXom);
	    this.xomFieldName = (String)properties.getProperty(XOM_FIELD_PROPERTY);
	}

	/**
	 * {@inheritDoc}
	 */
	public void disposeExtensionObject() {
		// Code that later calls feature, such as localized messages or getPSAPISession before a
		// session is cached, needs initExtensionObject to have run and this method not yet.
		this.feature = null;
	}
	
	/**
	 * {@inheritDoc}
	 */
	public void onExtensionObjectEvent(final ExtensionObjectEvent event) {

	}

	/**
	 * {@inheritDoc}
	 */
	public List<DataModelOperation> getDataModelOperations(final DataModel dataModel, final Properties properties) throws PaswDataModelException {
		// Both are declared outside the try so the handlers and the field-building loops below can
		// read them.
		DataSource dataSource = null;
		com.spss.psapi.data.DataModel baseModel = null;
		try {
			// Get the ADS
			AnalyticDataView ads = getAnalyticDataView();
			// Get the access plan
			dataSource = getDataSource(ads);
			// No data source matches the chosen table and plan, by id or by name, so the node
			// cannot describe its output.
			if (dataSource == null) {
				String msg = feature.getLocalizedMessage(ACCESS_PLAN_NOT_FOUND, new Object [] { dataAccessPlan } );
				throw new PaswDataModelException(msg);
			}
			// Populate the table map
			populateTableMap();
			// Get base data model
			final String baseModelXml = dataSource.getDataBranch().getStreamTerminalNode().getNodeDataModel();
			// When the terminal node carries no data model XML, baseModel stays null and
			// createField skips the list and geo details.
			if (baseModelXml != null) {
				baseModel = getPSAPISession().getDataModelFactory().xmlToDataModel(baseModelXml);
			}
		} catch (RepositoryServerException e) {
			Logger.getLogger(DATAVIEW_LOGGER).debug(e);
			throw new PaswDataModelException(e.getMessage(), e);
		} catch (DataModelException e) {
			// The message names the stream terminal node whose data model XML could not be parsed.
			String nodeId = dataSource.getDataBranch().getStreamTerminalNode().getNodeId();
			String msg = feature.getLocalizedMessage(MODELER_DATA_MODEL_ERROR, new Object[]{nodeId});
			Logger.getLogger(DATAVIEW_LOGGER).debug(msg, e);
			throw new PaswDataModelException(msg, e);
		}

		// Get the data model support
		final DataModelSupport dataModelSupport = feature.getSession().getFrameworkSessionSupport().getDataModelSupport();
		// Create the add field operations
		final List<DataModelOperation> operations = new ArrayList<DataModelOperation>();
		// The class is looked up by the data source's class id, which getDataSource matched
		// against the selected table.
		BomClassType dataModelTable = tableMap.get(dataSource.getClassId());
		// Base attributes are emitted in mapping order; a mapping whose attribute id matches no
		// base member adds no field.
		for (FieldToAttributeMapping mapping : dataSource.getDataBranch().getFieldToAttributeMapping()) { 
			for (BomClassMemberType member : dataModelTable.getBaseMemberAttribute()) {
				if (member.getId().equals(mapping.getAttributeId())) {
					operations.add(dataModelSupport.newAddField(member.getName(), createField(member, baseModel)));
				}
			}
		}
		// Derived attributes follow the base ones, in class member order, and only those chosen in
		// selectedAttributes are added.
		for (BomClassMemberType member : dataModelTable.getDerivedMemberAttribute()) {
			if (isAttributeSelected(member)) {
				operations.add(dataModelSupport.newAddField(member.getName(), createField(member, baseModel)));
			}
		}
		
		// The optional extra field comes last, stored as a string with continuous measurement and
		// no role, under the configured name.
		if (hasXomField) {
			final FieldBase field = new FieldBase();
			field.setFieldName(xomFieldName );
			field.setMeasurementType(MeasurementType.continuous);
			field.setStorageType(StorageType.string);
			field.setRoleType(RoleType.none);
			operations.add(dataModelSupport.newAddField(xomFieldName, field));
		}
		
		return operations;
	}

	/**
	 * Generate code for the node.
	 */
	public boolean generate(Object code) {
		// The code argument must be a map holding the PSAPI sub-diagram; anything else is rejected
		// before any remote call.
		if (!(code instanceof Map<?, ?>)) {
			throw new IllegalArgumentException();
		}
		Map<?,?> map = (Map<?,?>) code;
		CompositeProcessorDiagram diagram = (CompositeProcessorDiagram) map.get(PSAPI_SUB_DIAGRAM);
		try {
			// Get the ADS
			AnalyticDataView ads = getAnalyticDataView();
			// Get the access plan
			DataSource dataSource = getDataSource(ads);
			if (dataSource == null) {
				String msg = feature.getLocalizedMessage(ACCESS_PLAN_NOT_FOUND, new Object [] {dataAccessPlan});
				throw new CodeGenerationException(msg);
			}
			// Get the list of selected attributes
			List<String> fields = getSelectedAttributeNames(dataSource);
			// Use the StreamBuilder to generate the server nodes, connected to the origin node
			StreamBuilder sb = new StreamBuilder(this, getPSAPISession(), ads);
			if (hasXomField) {
				sb.setXOMDataField(xomFieldName);
			}
			// Clears the previous nodes first, so repeated generation rebuilds the diagram instead
			// of adding a second copy beside the old one.
			diagram.deleteAll(diagram.findAll(NON_CONNECTOR_FILTER, false));
			// Returns the id of the stream's last node, which is linked to the output connector
			// once the overrides have been applied.
			String terminalId = sb.generate(diagram, dataSource, fields, false, new HashMap<>());
			// Apply node property overrides from the access plan
			OverrideHelper oh = new OverrideHelper(this);
			// Overrides are read from every data source of the chosen plan, not only from the
			// selected one.
			for (DataSource ds : getAccessPlan(ads).getDataSource()) {
				for (SourceNodeOverride source : ds.getDataBranch().getSourceNodeOverride()) {
					Processor sourceNode = diagram.findByID(source.getFromNodeID());
					// Overrides whose source node id is not in the generated diagram are skipped.
					if (sourceNode != null) {
						Map<String, Object> nodeOverrideProperties = oh.getNodeOverrideProperties(source);
						// For analytic server targets the override properties are also handed to
						// the stream builder as credentials before being set on the node.
						if (SourceNodeType.NODE_TYPE_ANALYTIC_SERVER.equals(source.getToNodeType())) {
							sb.setASCredential(nodeOverrideProperties);
						}
						sourceNode.setPropertyValues(nodeOverrideProperties);
					}
				}
			}
			// Connect the termination node to the output port
			diagram.link(diagram.findByID(terminalId), diagram.getOutputConnector());
														 
		} catch (DerivedAttrException e) {
			String msg = e.getMessage();
			// For example, a message made of this prefix followed by a key is localized by that
			// key with e.getArgs(); any other message is reported unchanged.
			if (msg.startsWith(ADV_MSG_PREFIX)) {
				msg = feature.getLocalizedMessage(msg.substring(ADV_MSG_PREFIX.length()), (Object[]) e.getArgs());
			}
			Logger.getLogger(DATAVIEW_LOGGER).error(msg, e);
			throw new CodeGenerationException(msg);
		} catch (PredictiveServerException pse) {
			throw new CodeGenerationException(pse.getMessage(), pse);
		} catch (RepositoryServerException e) {
			throw new CodeGenerationException(e.getMessage(), e);
		} catch (IOException e) {
			throw new CodeGenerationException(e.getMessage(), e);
		}
		
		Logger.getLogger(DATAVIEW_LOGGER).debug("Exiting ImportPeer.generate(): Success");
		return true;
	}
	
	/**
	 * Handle values changing.
	 * @param event
	 */
	public void propertySetChanged(final PropertySetEvent event) {
		// Only properties present in this event are updated; every other setting keeps its earlier
		// value.
		final Properties properties = event.getProperties();
		if (properties.containsProperty(ANALYTIC_DATA_VIEW_PROPERTY)) {
			this.analyticDataView = new RepositoryObject((Structure) properties.getProperty(ANALYTIC_DATA_VIEW_PROPERTY));
			// A different data view makes the cached classes stale, so the cache is emptied and
			// refilled on next use.
			tableMap.clear();
		}
		
		if (properties.containsProperty(DATA_TABLE_NAME_PROPERTY)) {
			this.dataviewTable = new NameIdPair((Structure)properties.getProperty(DATA_TABLE_NAME_PROPERTY));
		}
		
		if (properties.containsProperty(DATA_ACCESS_PLAN_PROPERTY)) {
			this.dataAccessPlan = new NameIdPair((Structure)properties.getProperty(DATA_ACCESS_PLAN_PROPERTY));
		}
		
		if (properties.containsProperty(DERIVED_ATTRIBUTES_PROPERTY)) {
			this.setSelectedAttributes((List<?>)properties.getProperty(DERIVED_ATTRIBUTES_PROPERTY));
		}
		
		if (properties.containsProperty(GENERATE_XOM_PROPERTY)) {
			final Boolean genXom = (Boolean)properties.getProperty(GENERATE_XOM_PROPERTY);
			this.hasXomField = (genXom != null && genXom);
		}
		
		if (properties.containsProperty(XOM_FIELD_PROPERTY)) {
			this.xomFieldName = (String)properties.getProperty(XOM_FIELD_PROPERTY);
		}
	}
	
	/**
	 * Use the URI from the absolute path, and hit PES requesting the fileVersion directly
	 */
	private RepositoryObject discoverRepositoryObject(String path, String label) throws RepositoryServerException {
		URI uri;
		try {
			// The four-argument URI constructor takes scheme, host, path and fragment, so path
			// "/a/b" with label "LATEST" gives spsscr:/a/b#l.LATEST; a non-empty path without a
			// leading slash raises URISyntaxException here.
			uri = new URI("spsscr", null, path, "l."+label);
		} catch (URISyntaxException e) {
			throw new RepositoryServerErrorException(e.getMessage());
		}
		
		RepositoryFileVersion rfv = PESBrowser.getRepository().getFileVersion(uri);
		
		// Discovered a valid state. Use it.
		return new RepositoryObject(rfv);
	}
	
	
	/**
	 * Common handler for SOAP faults from PES/JAXWS. Collects the text of the "display" detail entries,
	 * or the fault string when the fault has no detail, falling back to a localized message.
	 */
	private String getSOAPFaultDetail(SOAPFaultException soapFault, String id) {
		// Turns a fault into a display message used as the text of RepositoryServerErrorException.
		StringBuilder displayBuff = new StringBuilder();
		SOAPFault fault = soapFault.getFault();
		if (fault != null) {
			Detail detail = fault.getDetail();
			if (null != detail) {
				@SuppressWarnings("unchecked")
				Iterator<DetailEntry> details = detail.getDetailEntries();
				while (details.hasNext()) {
					 DetailEntry entry = details.next();
					 // Only detail entries named "display", in any case, contribute, and their
					 // texts are joined without a separator.
					 if (entry.getLocalName().equalsIgnoreCase("display")) {
						 displayBuff.append(entry.getTextContent());
					}
				}
			} else {
				// There is raw message from PES in faultString
				displayBuff.append(fault.getFaultString());
			}
		}
		// Nothing was collected, for example no fault, no display entries or an empty fault
		// string, so a localized message naming the id is used.
		if (displayBuff.length() == 0) {
			displayBuff.append(feature.getLocalizedMessage(ERROR_READING_ADV, new Object [] { id } ));
		}
		return displayBuff.toString();
	}
	
	/**
	 * @param dataSource The data source of the selected BOM class
	 * @return The list of selected attribute names in the selected BOM
	 * @throws RepositoryServerException
	 */
	private List<String> getSelectedAttributeNames(final DataSource dataSource) throws RepositoryServerException {
		// Makes sure the class cache is filled before the table is looked up by class id.
		populateTableMap();
		final List<String> attributes = new ArrayList<String>();
		BomClassType dataModelTable = tableMap.get(dataSource.getClassId());
		for (FieldToAttributeMapping mapping : dataSource.getDataBranch().getFieldToAttributeMapping()) { 
			for (BomClassMemberType attribute : dataModelTable.getBaseMemberAttribute()) {
				if (attribute.getId().equals(mapping.getAttributeId())) {
					attributes.add(attribute.getName());
				}
			}
		}
		for (BomClassMemberType attribute : dataModelTable.getDerivedMemberAttribute()) {
			if (isAttributeSelected(attribute)) {
				attributes.add(attribute.getName());
			}
		}
		return attributes;
	}
	
	/**
	 * An empty selection never matches. A selection entry with an empty id matches by name, so a
	 * stored name "Age" matches the member named "Age"; otherwise ids must be equal, and the first
	 * match returns true.
	 */
	private boolean isAttributeSelected(final BomClassMemberType attribute) {
		for (final NameIdPair pair : selectedAttributes) {
			if (pair.getId().isEmpty()) {
				if (pair.toString().equals(attribute.getName())) {
					return true;
				}
			} else {
				if (pair.getId().equals(attribute.getId())) {
					return true;
				}
			}
		}
		return false;
	}
	
	private void setSelectedAttributes(final List<?> attributes) {
		// Each element must be a Structure describing a name and id pair.
		selectedAttributes = new ArrayList<NameIdPair>();
		if (attributes != null) { // The property may be unset
			for (final Object o : attributes) {
				selectedAttributes.add(new NameIdPair((Structure)o));
			}
		}
	}
	
	private AnalyticDataViewService getAnalyticDataSourceService() {
		// A new service and port are created on every call, each given current credentials and the
		// endpoint before it is returned.
		AnalyticDataViewServices service = new AnalyticDataViewServices();
		AnalyticDataViewService advs = service.getAnalyticDataViewPort();
		setSecurityAndEndpoint((BindingProvider)advs, ANALYTIC_DATA_VIEW_ENDPOINT);
		return advs;
	}

	private void setSecurityAndEndpoint(BindingProvider binder, String endpoint) {
		RepositoryConnectionDescriptor2 descriptor = (RepositoryConnectionDescriptor2)getPSAPISession().getRepositoryConnectionDescriptor();
		// A security subject is sent as a binary token; otherwise user name and password go as a
		// username token.
		if (descriptor.getSubject() != null) {
			WSSecurityUtil.addBinarySecurityToken(binder, (Subject)descriptor.getSubject());
		} else {
			if (Logger.getLogger(DATAVIEW_LOGGER).isDebugEnabled()) {
				Logger.getLogger(DATAVIEW_LOGGER).debug("domainName = "+ descriptor.getDomainName());
				Logger.getLogger(DATAVIEW_LOGGER).debug("userName   = "+ descriptor.getUserName());
			}

			String fullUser = null;
			String domainName = descriptor.getDomainName();
			if (domainName != null && !domainName.isEmpty()) {
				// With domain "dom" and user "usr" the token user becomes "dom/usr"; a null or
				// empty domain sends the bare user name.
				fullUser = domainName.concat("/").concat(descriptor.getUserName());
			} else {
				fullUser = descriptor.getUserName();
			}
			if (Logger.getLogger(DATAVIEW_LOGGER).isDebugEnabled()) {
				Logger.getLogger(DATAVIEW_LOGGER).debug("fullUser = "+ fullUser);
			}
			WSSecurityUtil.addUsernameToken(binder, fullUser, descriptor.getPassword());
		}
		// Adding the endpoint address
		String repositoryURL = getRepositoryURL(descriptor);
		if (!repositoryURL.endsWith("/")) {
			repositoryURL = repositoryURL + "/";
		}
		String endpointURL= repositoryURL + endpoint;
		// Set the endpoint address in the request context
		JaxwsClientHelper.setEndpointAddress(binder, endpointURL);
	}
	
	private static String getRepositoryURL(RepositoryConnectionDescriptor2 descriptor) {
		StringBuilder builder = new StringBuilder();
		if (descriptor.getUseSSL()) {
			builder.append("https://");
		} else {
			builder.append("http://");
		}
		builder.append(descriptor.getHostName());
		builder.append(':');
		builder.append(descriptor.getPortNumber());
		if (descriptor instanceof RepositoryConnectionDescriptor3) {
			String contextRoot = ((RepositoryConnectionDescriptor3)descriptor).getContextRoot();
			if (contextRoot != null && !contextRoot.isEmpty()) {
				if (!contextRoot.startsWith("/")) {
					builder.append('/');
				}
				builder.append(contextRoot);
			}
		}
		Logger.getLogger(DATAVIEW_LOGGER).debug("ImportPeer::getRepositoryURL " +  builder.toString());
		return builder.toString();
	}
	
	/**
	 * @return The selected BOM class
	 * @throws RepositoryServerException
	 */
	private BomClassType getAnalyticDataSourceTable() throws RepositoryServerException {
		// Looks up by class id, then scans for a class whose name equals the table's name; null
		// when neither matches or the cache is empty.
		populateTableMap();
		BomClassType dataModelTable = tableMap.get(dataviewTable.getId());
		// Perform lookup by name if not found
		if (dataModelTable == null) {
			for (BomClassType bomClass : tableMap.values()) {
				if (bomClass.getClassName().equals(dataviewTable.toString())) {
					dataModelTable = bomClass;
					break;
				}
			}
		}
		return dataModelTable;
	}
	
	/**
	 * @param id The Class ID
	 * @param name The class name
	 * @return The Class ID, based on a lookup by name if the ID is unknown
	 * @throws RepositoryServerException
	 */
	public String getTableId(String id, String name) throws RepositoryServerException {
		// Returns the given id unchanged when it is already a cached class id or when no cached
		// class has the given name.
		populateTableMap();
		if (!tableMap.containsKey(id)) {
			for (BomClassType bomClass : tableMap.values()) {
				if (bomClass.getClassName().equals(name)) {
					return bomClass.getClassId();
				}
			}
		}
		return id;
	}
	
	/**
	 * Populate the table map
	 * @throws RepositoryServerException
	 */
	private void populateTableMap() throws RepositoryServerException {
		// Loads only when the cache is empty; a view with no classes leaves it empty, so the
		// service is asked again on the next call.
		if (tableMap.isEmpty() && analyticDataView.isValid()) {
			List<BomClassType> classList = listClass(analyticDataView);
			if (classList!=null) { // listClass returns null when the data view can't be found
				for (BomClassType c : classList) {
					tableMap.put(c.getClassId(), c);
				}
			}
		}
	}

	
	
	/**
	 * Return the PSAPI session.
	 * 
	 * @return The PSAPI session
	 */
	private Session getPSAPISession() {
		// The session is cached after the first successful callback; a failed callback returns
		// null and is retried on the next call.
		if(psapiSession == null) {

			Logger.getLogger(DATAVIEW_LOGGER).debug("Getting PSAPI Session");
			GetAttributeCallbackRequest request = new GetAttributeCallbackRequest(PSAPI_SESSION, feature);
			GetAttributeCallbackResponse response = new GetAttributeCallbackResponse();
			if (feature.getSession().handleCallback(request, response)) {
				psapiSession = (Session) response.getAtrribute();
				Logger.getLogger(DATAVIEW_LOGGER).debug("Got PSAPI Session:" + psapiSession);
			}
			else {
				Logger.getLogger(DATAVIEW_LOGGER).debug("Getting PSAPI Session failed");
			}
		}
		return psapiSession;
	}

	
	/**
	 * Return a Field config for a member attribute. 
	 * 
	 * @param member The BOM class member
	 * @param baseModel The base data model, may be null
	 * @return A Field config
	 */
	private static Field createField(BomClassMemberType member, com.spss.psapi.data.DataModel baseModel) {
		// Basic name, label, storage and measurement come from the class member; the base data
		// model column of the same name can refine them.
		FieldBase field = new FieldBase();
		field.setFieldName(member.getName());
		field.setFieldLabel(member.getDesc());
		field.setStorageType(NodeHelper.getStorageType(member.getType()));
		field.setMeasurementType(getMeasurementType(member.getType()));
		if (baseModel != null) {
			try {
				Column column = baseModel.getColumn(member.getName());
				if (column != null) {
					ExtendedMeasure extendedMeasure = column.getExtendedMeasure();
					// A geo measure marks the field as a list with geo details wrapped from the
					// column.
					if (extendedMeasure instanceof GeoType) {
						field.setGeo(new GeoBridge((GeoType) extendedMeasure));
						field.setStructureType(StructureType.list);
					}
					ExtendedStorage extendedStorage = column.getExtendedStorage();
					// List storage replaces the storage type with the lower-cased name of the
					// list's value storage, sets the depth and marks the field as a list.
					if (extendedStorage instanceof ListStorage) {
						ListStorage listStorage = (ListStorage) extendedStorage;
						field.setDepth(listStorage.getDepth());
						field.setStorageType(StorageType.valueOf(listStorage.getValueStorage().getName().toLowerCase()));
						field.setStructureType(StructureType.list);
					}
				}
			} catch (final DataModelException e) {
				// Extended details are optional, so a data model error here only keeps the basic
				// field settings.
				Logger.getLogger(DATAVIEW_LOGGER).debug("Unable to retrieve extended data for column " + member.getName(), e);
			}
		}
		return field;
	}

	/**
	 * Return the measurement type for the BOM type
	 * @param type The class member type
	 * @return The measurement type
	 */
	public static MeasurementType getMeasurementType(String type) { 
		// Only the type "boolean", in any case, gives a flag; every other type is treated as
		// continuous.
		if (type.equalsIgnoreCase("boolean")) { //$NON-NLS-1$
			return MeasurementType.flag;
		}
		return MeasurementType.continuous;
	}

	/**
	 * Return the data source for the BOM, based on either object ID or name
	 * @param dataview The ADV
	 * @return The DataSource
	 * @throws RepositoryServerException
	 */
	private DataSource getDataSource(AnalyticDataView dataview) throws RepositoryServerException {
		// First pass matches plans by id and second by name; in each, the first data source whose
		// class id equals the selected table's is returned, and null comes back when the table,
		// the plans or a match are missing.
		BomClassType dataModelTable = getAnalyticDataSourceTable();
		if (dataModelTable != null) {
			List<AccessPlan> accessPlans = dataview.getAccessPlan();
			if (accessPlans != null) {
				String planId = dataAccessPlan.getId();
				for (AccessPlan accessPlan : accessPlans) {
					if (accessPlan.getId().equals(planId)) {
						for (DataSource ds : accessPlan.getDataSource()) {
							if (ds.getClassId().equals(dataModelTable.getClassId())) {
								return ds;
							}
						}
					}
				}
				// Perform lookup by name if not found
				String planName = dataAccessPlan.toString();
				for (AccessPlan accessPlan : accessPlans) {
					if (accessPlan.getName().equals(planName)) {
						for (DataSource ds : accessPlan.getDataSource()) {
							if (ds.getClassId().equals(dataModelTable.getClassId())) {
								return ds;
							}
						}
					}
				}
			}
		}
		return null;
	}

	/**
	 * Return the access plan for the BOM, based on either object ID or name
	 * @param dataview The ADV
	 * @return The AccessPlan
	 * @throws RepositoryServerException
	 */
	private AccessPlan getAccessPlan(AnalyticDataView dataview) throws RepositoryServerException {
		// Uses the same two-pass matching as getDataSource but returns the plan that holds the
		// matching data source.
		BomClassType dataModelTable = getAnalyticDataSourceTable();
		if (dataModelTable != null) {
			List<AccessPlan> accessPlans = dataview.getAccessPlan();
			if (accessPlans != null) {
				String planId = dataAccessPlan.getId();
				for (AccessPlan accessPlan : accessPlans) {
					if (accessPlan.getId().equals(planId)) {
						for (DataSource ds : accessPlan.getDataSource()) {
							if (ds.getClassId().equals(dataModelTable.getClassId())) {
								return accessPlan;
							}
						}
					}
				}
				// Perform lookup by name if not found
				String planName = dataAccessPlan.toString();
				for (AccessPlan accessPlan : accessPlans) {
					if (accessPlan.getName().equals(planName)) {
						for (DataSource ds : accessPlan.getDataSource()) {
							if (ds.getClassId().equals(dataModelTable.getClassId())) {
								return accessPlan;
							}
						}
					}
				}
			}
		}
		return null;
	}

	/********************************************************************************************************************************/
	/* IContentRetriever delegates to ContentRepository API for fetching content, regardless of the form                            */
	/********************************************************************************************************************************/	
	@Override
	public InputStream getResourceStream(String objectId, String marker, String version) {
		// Proceeds whatever verifyLogin returns; any failure below is reported as
		// IllegalArgumentException naming the object id.
		verifyLogin();
		try {
			ContentRepository contentRepository = PESBrowser.getRepository().getContentRepository();
			// MIME delivery sends the file content as an attachment rather than inline, so the
			// stream is taken from the port's inbound attachments.
			File f = (File)contentRepository.getFile(createIdentifierSpecifier(objectId, version), DeliveryType.MIME, null).getResource();
			List<Attachment> attachment = f.getBinaryContent().getAttachment();
			Map<String, DataHandler> attachments = JaxwsClientHelper.getInboundAttachments((BindingProvider)contentRepository);
            // The first attachment's href is the key into the map of inbound attachments.
            return attachments.get(attachment.get(0).getHref()).getInputStream();
		} catch (Exception e) {
			throw new IllegalArgumentException("Error retrieving: " + objectId, e);
		}
	}

	@Override
	public Resource getResource(String id, String marker, String label) {
		verifyLogin();
		try {
			ContentRepository contentRepository = PESBrowser.getRepository().getContentRepository();
			// Looks up the resource by id and, when a label is given, by version label or the
			// latest version.
			return contentRepository.getResource(createIdentifierSpecifier(id, label)).getResource();
		} catch (Exception e) {
			throw new IllegalArgumentException("Error retrieving: " + id, e);
		}
	}

	/**
	 * With a null version only the identifier is set; "LATEST" sets the latest flag, and any other
	 * string is added as a version label.
	 */
	public static IdentificationSpecifier createIdentifierSpecifier(final String objectId, final String version) {
		final IdentificationSpecifier identifierSpecifier = new IdentificationSpecifier();
		identifierSpecifier.setIdentifier(new Identifier());
		identifierSpecifier.getIdentifier().setValue(objectId);
		if (version != null) {
			identifierSpecifier.setVersion(new Version());
			if (version.equals(LATEST_LABEL)) {
				identifierSpecifier.getVersion().setLatest(true);
			} else {
				identifierSpecifier.getVersion().getLabel().add(version);
			}
		}
		return identifierSpecifier;
	}
}
