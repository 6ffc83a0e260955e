// Stand-in for the server API's list storage of a column: its depth and value storage.
package com.spss.psapi.data;

public class ListStorage implements ExtendedStorage
{
    private final int depth;
    private final ValueStorage valueStorage;

    public ListStorage(int depth, ValueStorage valueStorage)
    {
        this.depth = depth;
        this.valueStorage = valueStorage;
    }

    public int getDepth() { return depth; }

    public ValueStorage getValueStorage() { return valueStorage; }
}
