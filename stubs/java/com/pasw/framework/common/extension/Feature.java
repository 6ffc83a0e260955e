// Stand-in for the workbench's node, as its plug-in sees it.
package com.pasw.framework.common.extension;

import com.pasw.framework.common.core.Properties;
import com.pasw.framework.common.data.DataModel;

public interface Feature extends ExtensionObject
{
    FrameworkSession getSession();

    String getLocalizedMessage(String key, Object... args);

    DataModel getOutputDataModel(DataModel in, Properties properties);
}
