// Stand-in for the workbench's interface of a node's plug-in peer.
package com.pasw.framework.common.extension.spi;

import com.pasw.framework.common.core.Properties;
import com.pasw.framework.common.extension.ExtensionObject;
import com.pasw.framework.common.extension.ExtensionObjectContext;
import com.pasw.framework.common.extension.ExtensionObjectEvent;

public interface ExtensionObjectPeer
{
    void initExtensionObject(ExtensionObject extensionObject, Properties properties, ExtensionObjectContext context);

    void disposeExtensionObject();

    void onExtensionObjectEvent(ExtensionObjectEvent event);
}
