// Stand-in for the server API's geospatial measure of a column.
package com.spss.psapi.data;

/**
 * Holds the six geo attributes as given; nothing is checked or derived.
 */
public class GeoType implements ExtendedMeasure
{
    private final GeometryType geometryType;
    private final Integer coordinates;
    private final Integer wkid;
    private final String csname;
    private final Boolean projected;
    private final String wkt;

    public GeoType(GeometryType geometryType, Integer coordinates, Integer wkid, String csname, Boolean projected, String wkt)
    {
        this.geometryType = geometryType;
        this.coordinates = coordinates;
        this.wkid = wkid;
        this.csname = csname;
        this.projected = projected;
        this.wkt = wkt;
    }

    public GeometryType getGeometryType() { return geometryType; }

    public Integer getCoordinates() { return coordinates; }

    public Integer getWkid() { return wkid; }

    public String getCsname() { return csname; }

    public Boolean isProjected() { return projected; }

    public String getWkt() { return wkt; }
}
