// Stand-in for the workbench's geospatial description of a field.
package com.pasw.framework.common.data;

public interface Geo
{
    GeometryType getGeometryType();

    Integer getCoordinates();

    Integer getWkid();

    String getCsname();

    Boolean isProjected();

    String getWkt();

    @Deprecated
    String getHeader();
}
