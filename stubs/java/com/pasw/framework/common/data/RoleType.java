// Stand-in for the workbench's field roles.
package com.pasw.framework.common.data;

public enum RoleType
{
    none
}
