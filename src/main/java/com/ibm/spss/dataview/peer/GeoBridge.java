/*
 * Adapts a psapi GeoType to the framework Geo interface by forwarding each getter to the wrapped
 * value, converting only the geometry type enum.
 */
package com.ibm.spss.dataview.peer;

import com.ibm.spss.dataview.Copyright;
import com.pasw.framework.common.data.Geo;
import com.pasw.framework.common.data.GeometryType;
import com.spss.psapi.data.GeoType;

@Copyright("\r\n\r\nLicensed Materials - Property of Example Corp.\r\n\r\nExample Products: Modeler Common\r\n\r\n\u00a9 Copyright Example Corp. 2015\r\n\r\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP\r\nSchedule Contract with Example Corp.\r\n\r\n")
class GeoBridge implements Geo
{
    /**
     * The reference is stored unchecked, so a null value fails only when a getter first
     * dereferences it.
     */
    GeoBridge(GeoType value)
    {
        m_geoType = value;
    }


    @Override
    public GeometryType getGeometryType()
    {
        // Maps between the two enums by constant name, so valueOf throws IllegalArgumentException
        // if GeometryType lacks a constant of the same name.
        return GeometryType.valueOf(m_geoType.getGeometryType().name());
    }

    @Override
    public Integer getCoordinates()
    {
        return m_geoType.getCoordinates();
    }

    @Override
    public Integer getWkid()
    {
        return m_geoType.getWkid();
    }

    @Override
    public String getCsname()
    {
        return m_geoType.getCsname();
    }

    @Override
    public Boolean isProjected()
    {
        return m_geoType.isProjected();
    }

    @Override
    public String getWkt()
    {
        return m_geoType.getWkt();
    }

    @Override
    @Deprecated
    public String getHeader()
    {
        // The deprecated header is not derived from the wrapped value; every call throws instead.
        throw new UnsupportedOperationException();
    }

    private GeoType m_geoType;
}
