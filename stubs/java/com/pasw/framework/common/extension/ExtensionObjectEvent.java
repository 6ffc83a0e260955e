// Stand-in for the workbench's events sent to a peer.
package com.pasw.framework.common.extension;

public interface ExtensionObjectEvent
{
}
