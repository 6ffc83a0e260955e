// Stand-in for the workbench's storage types: the lower-cased names of the server's value storages.
package com.pasw.framework.common.data;

public enum StorageType
{
    string, integer, real, date, time, timestamp, unknown
}
