// Stand-in for the workbench's geometry types; the names match the server's GeometryType.
package com.pasw.framework.common.data;

public enum GeometryType
{
    POINT, LINESTRING, POLYGON
}
