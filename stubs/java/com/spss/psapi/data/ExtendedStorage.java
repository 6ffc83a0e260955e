// Stand-in for the server API's extra storage details of a column.
package com.spss.psapi.data;

public interface ExtendedStorage
{
}
