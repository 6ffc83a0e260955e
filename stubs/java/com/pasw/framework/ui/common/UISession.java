// Stand-in for the workbench's user interface session: gives the workbench's UI services.
package com.pasw.framework.ui.common;

import com.pasw.framework.ui.swing.FrameworkSwingSupport;

public class UISession
{
    private final FrameworkSwingSupport support = new FrameworkSwingSupport();

    public Object getFrameworkUISupport()
    {
        return support;
    }
}
