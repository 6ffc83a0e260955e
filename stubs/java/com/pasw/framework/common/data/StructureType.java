// Stand-in for the workbench's field structure: list marks a list-valued field.
package com.pasw.framework.common.data;

public enum StructureType
{
    list
}
