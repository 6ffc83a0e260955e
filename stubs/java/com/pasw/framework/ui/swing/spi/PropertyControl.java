// Stand-in for the workbench's interface of a plug-in's custom dialog control.
package com.pasw.framework.ui.swing.spi;

import com.pasw.framework.common.core.Properties;
import com.pasw.framework.common.data.DataModel;
import com.pasw.framework.ui.swing.PropertyControlContext;

import javax.swing.JComponent;

public interface PropertyControl
{
    void dataModelUpdated(DataModel model);

    void disposeControl();

    Object getControlValue();

    JComponent getUIComponent();

    void initControl(String property, Properties properties, PropertyControlContext context);

    boolean isControlEnabled();

    void setControlEnabled(boolean enabled);

    void setControlValue(Object value);
}
