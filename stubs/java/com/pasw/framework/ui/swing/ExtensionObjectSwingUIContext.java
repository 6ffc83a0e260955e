// Stand-in for the workbench's context handed to a node's UI peer.
package com.pasw.framework.ui.swing;

public interface ExtensionObjectSwingUIContext
{
}
