// Stand-in for the server API's geometry types.
package com.spss.psapi.data;

public enum GeometryType
{
    POINT, LINESTRING, POLYGON
}
