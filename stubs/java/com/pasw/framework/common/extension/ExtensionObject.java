// Stand-in for the workbench's extension object: something that a plug-in peer is attached to.
package com.pasw.framework.common.extension;

import com.pasw.framework.common.core.Properties;
import com.pasw.framework.common.extension.spi.ExtensionObjectPeer;

public interface ExtensionObject
{
    ExtensionObjectPeer getExtensionObjectPeer();

    Properties getProperties();
}
