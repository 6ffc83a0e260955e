// Stand-in for the data view schema's access plan types.
package com.spss.adv.schema.jaxb;

public enum AccessPlanType
{
    BATCH, REALTIME
}
