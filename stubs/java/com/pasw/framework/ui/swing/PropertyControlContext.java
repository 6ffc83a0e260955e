// Stand-in for the workbench's context handed to a custom control: the dialog it sits in.
package com.pasw.framework.ui.swing;

public interface PropertyControlContext
{
    ExtensionObjectSwingUI getExtensionObjectUI();
}
