// Stand-in for the workbench's measurement levels.
package com.pasw.framework.common.data;

public enum MeasurementType
{
    flag, continuous, typeless
}
