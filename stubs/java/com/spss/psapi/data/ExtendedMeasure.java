// Stand-in for the server API's extra measurement details of a column.
package com.spss.psapi.data;

public interface ExtendedMeasure
{
}
