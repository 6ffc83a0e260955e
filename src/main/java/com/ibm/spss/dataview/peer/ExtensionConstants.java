package com.ibm.spss.dataview.peer;

import com.ibm.spss.dataview.Copyright;

@Copyright("\r\n\r\nLicensed Materials - Property of Example Corp.\r\n\r\nExample Products: Modeler Common\r\n\r\n\u00a9 Copyright Example Corp. 1994, 2013\r\n\r\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP\r\nSchedule Contract with Example Corp.\r\n\r\n")
public interface ExtensionConstants
{
    /**
     * These keys share the "dataViewReader." prefix. Anything that reads them matches on the
     * string value, so changing a value changes the key.
     */
    String ANALYTIC_DATA_VIEW_PROPERTY = "dataViewReader.analyticDataSource";
    String DATA_ACCESS_PLAN_PROPERTY = "dataViewReader.dataAccessPlan";
    String DATA_TABLE_NAME_PROPERTY = "dataViewReader.className";
    String DERIVED_ATTRIBUTES_PROPERTY = "dataViewReader.derivedAttributes";
    String XOM_FIELD_PROPERTY = "dataViewReader.xomField";
    String GENERATE_XOM_PROPERTY = "dataViewReader.generateXOM";
    String STATUS_PROPERTY = "dataViewReader.status";

    /**
     * The name of the DataView logger.
     */
    String DATAVIEW_LOGGER = "com.ibm.spss.dataview.Logger";

    /**
     * Analytic data view mime type.
     */
    String MIME_ADS = "application/x-vnd.spss-analytic-data-view";

    /**
     * The name used for a PSAPI sub diagram.
     */
    String PSAPI_SUB_DIAGRAM = "session.psapi.SubDiagram";

    /**
     * The analytic data view service endpoint path.
     */
    String ANALYTIC_DATA_VIEW_ENDPOINT = "analyticDataView/services/AnalyticDataView";
}
