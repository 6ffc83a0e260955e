/*
 * Computes the changes to the output data model for an extension object that writes generated
 * content into a single string field. initExtensionObject caches the session's data model support,
 * and both factory calls in getDataModelOperations depend on it, so initialization must come
 * before any request for operations. Operations are built from the object's properties in a fixed
 * order. First, when aggregation by key is switched on, every input field not named as a key is
 * removed. Then a typeless string field is added if a non-blank field name is set.
 */
package com.ibm.spss.dataview.xomgen.peer;

import com.ibm.spss.dataview.Copyright;
import com.pasw.framework.common.core.Properties;
import com.pasw.framework.common.data.DataModel;
import com.pasw.framework.common.data.Field;
import com.pasw.framework.common.data.FieldSortDirection;
import com.pasw.framework.common.data.FieldSortMode;
import com.pasw.framework.common.data.MeasurementType;
import com.pasw.framework.common.data.RoleType;
import com.pasw.framework.common.data.StorageType;
import com.pasw.framework.common.extension.ExtensionObject;
import com.pasw.framework.common.extension.ExtensionObjectContext;
import com.pasw.framework.common.extension.ExtensionObjectEvent;
import com.pasw.framework.common.extension.Feature;
import com.pasw.framework.common.extension.data.DataModelOperation;
import com.pasw.framework.common.extension.data.DataModelSupport;
import com.pasw.framework.common.extension.data.FieldBase;
import com.pasw.framework.common.extension.spi.ExtensionObjectPeer;
import com.pasw.framework.common.extension.spi.OutputDataModelProvider;
import com.pasw.framework.common.extension.spi.PaswDataModelException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

@Copyright("\r\n\r\n" +
		"Licensed Materials - Property of Example\r\n\r\n" +
		"Example Analytics Products: Modeler Common\r\n\r\n" +
		"© Copyright Example Corp. 2013\r\n\r\n" +
		"US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP" +
		"\r\nSchedule Contract with Example Corp.\r\n\r\n")
public class XomGenPeer implements ExtensionObjectPeer, OutputDataModelProvider {
	/* Internal property names */
	private static final String XOMGEN_AGGREGATE_BY_KEY = "xomgen.aggregateByKey";
	/**
	 * Holds a List of field names; when aggregation is on, these are the input fields that are
	 * kept.
	 */
	private static final String XOMGEN_AGGREGATE_KEY_FIELDS = "xomgen.aggregateKeyFields";
	/**
	 * Names the added output field; if it is absent or blank, no field is added.
	 */
	private static final String XOMGEN_XOM_FIELD_NAME = "xomgen.xomFieldName";


	/**
	 * Non-null only between initExtensionObject and disposeExtensionObject, so operations must be
	 * requested within that window.
	 */
	private DataModelSupport dataModelSupport;

	/* (non-Javadoc)
	 * @see com.pasw.framework.common.extension.spi.ExtensionObjectPeer#initExtensionObject(com.pasw.framework.common.extension.ExtensionObject, com.pasw.framework.common.core.Properties, com.pasw.framework.common.extension.ExtensionObjectContext)
	 */
	public void initExtensionObject(ExtensionObject extensionObject, Properties properties,
			ExtensionObjectContext context) {
		// The passed object is cast to Feature, so any other kind of extension object throws
		// ClassCastException here.
		this.dataModelSupport = ((Feature) extensionObject).getSession()
				.getFrameworkSessionSupport().getDataModelSupport();

	}

	/*
	 * (non-Javadoc)
	 * @see com.pasw.framework.common.extension.spi.ExtensionObjectPeer#disposeExtensionObject()
	 */
	public void disposeExtensionObject() {
		// Dropping the reference means a later getDataModelOperations call fails until the object
		// is initialized again.
		this.dataModelSupport = null;
	}

	/*
	 * (non-Javadoc)
	 * @see com.pasw.framework.common.extension.spi.ExtensionObjectPeer#onExtensionObjectEvent(com.pasw.framework.common.extension.ExtensionObjectEvent)
	 */
	public void onExtensionObjectEvent(ExtensionObjectEvent event) {
		// not interested in these for this implementation
	}

	/*
	 * (non-Javadoc)
	 * @see com.pasw.framework.common.extension.spi.OutputDataModelProvider#getDataModelOperations(com.pasw.framework.common.data.DataModel, com.pasw.framework.common.core.Properties)
	 */
	public List<DataModelOperation> getDataModelOperations(DataModel inputDataModel, Properties properties)
			throws PaswDataModelException {
		// Removals are added before the addition, so the new field is never among the removed
		// input fields.
		List<DataModelOperation> ops = new ArrayList<DataModelOperation>();
		// Remove input fields if this is an aggregate-by-key operation
		if (properties.containsProperty(XOMGEN_AGGREGATE_BY_KEY) &&
				(Boolean) properties.getProperty(XOMGEN_AGGREGATE_BY_KEY)) {
			// The property is assumed to hold a List of String; a different type only fails later,
			// when contains is called.
			@SuppressWarnings("unchecked")
			List<String> keyFields = (List<String>) properties.getProperty(XOMGEN_AGGREGATE_KEY_FIELDS);
			if (keyFields == null) {
				// A missing key list counts as no keys, so every input field is removed.
				keyFields = Collections.emptyList();
			}
			Iterator<Field> fields = inputDataModel.fieldIterator(FieldSortMode.natural, FieldSortDirection.ascending, false);
			while(fields.hasNext()) {
				String fieldName = fields.next().getFieldName();
				// Example: with inputs a, b, c and keys [a], this yields remove b and remove c.
				if (!keyFields.contains(fieldName)) {
					ops.add(dataModelSupport.newRemoveField(fieldName));
				}
			}
		}
		//Add field name for XOM content to output model
		String xomFieldName = (String) properties.getProperty(XOMGEN_XOM_FIELD_NAME);
		if (xomFieldName != null) {
			// After trimming, "  doc  " becomes the field name "doc", and a name made only of
			// spaces adds nothing.
			xomFieldName = xomFieldName.trim();
			if (xomFieldName.length() > 0) {
				FieldBase xomField = new FieldBase();
				xomField.setFieldName(xomFieldName);
				xomField.setStorageType(StorageType.string);
				xomField.setMeasurementType(MeasurementType.typeless);
				xomField.setRoleType(RoleType.none);
				ops.add(dataModelSupport.newAddField(xomFieldName, xomField));
			}
	}
		// If aggregation is off and no field name is set, the list is empty and no changes are
		// requested.
		return ops;
	}
}
