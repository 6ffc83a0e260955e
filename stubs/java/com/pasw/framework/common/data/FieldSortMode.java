// Stand-in for the workbench's field sort mode: natural is the data model's own order.
package com.pasw.framework.common.data;

public enum FieldSortMode
{
    natural
}
