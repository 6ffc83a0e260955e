// Stand-in for the server API's column of a data model.
package com.spss.psapi.data;

/**
 * Two final details; the factory gives null when absent.
 */
public class Column
{
    private final ExtendedMeasure extendedMeasure;
    private final ExtendedStorage extendedStorage;

    public Column(ExtendedMeasure extendedMeasure, ExtendedStorage extendedStorage)
    {
        this.extendedMeasure = extendedMeasure;
        this.extendedStorage = extendedStorage;
    }

    public ExtendedMeasure getExtendedMeasure() { return extendedMeasure; }

    public ExtendedStorage getExtendedStorage() { return extendedStorage; }
}
