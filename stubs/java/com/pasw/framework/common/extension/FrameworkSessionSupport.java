// Stand-in for the workbench's session services offered to plug-ins.
package com.pasw.framework.common.extension;

import com.pasw.framework.common.extension.data.DataModelSupport;

public class FrameworkSessionSupport
{
    private final DataModelSupport dataModelSupport = new DataModelSupport();

    public DataModelSupport getDataModelSupport()
    {
        return dataModelSupport;
    }
}
