// Stand-in for the server API's storage of the values in a list column.
package com.spss.psapi.data;

public enum ValueStorage
{
    String, Integer, Real, Date, Time, Timestamp;

    public String getName()
    {
        return name();
    }
}
