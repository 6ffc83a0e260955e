// Stand-in for the data view library's node helper: the storage of a class attribute's type name.
package com.spss.adv.util;

import com.pasw.framework.common.data.StorageType;

public class NodeHelper
{
    /** The storage of a type name, in any case; unknown for a name it doesn't know. */
    public static StorageType getStorageType(String type)
    {
        switch (type.toLowerCase())
        {
        case "string": return StorageType.string;
        case "boolean":
        case "int":
        case "integer":
        case "long": return StorageType.integer;
        case "real":
        case "double":
        case "float": return StorageType.real;
        case "date": return StorageType.date;
        case "time": return StorageType.time;
        case "timestamp": return StorageType.timestamp;
        default: return StorageType.unknown;
        }
    }
}
