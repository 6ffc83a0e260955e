// Stand-in for the workbench's field sort direction.
package com.pasw.framework.common.data;

public enum FieldSortDirection
{
    ascending
}
