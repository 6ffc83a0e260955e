// Stand-in for the workbench's field of a data model.
package com.pasw.framework.common.data;

public interface Field
{
    String getFieldName();
}
