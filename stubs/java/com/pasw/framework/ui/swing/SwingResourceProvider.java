// Stand-in for the workbench's resource provider of a plug-in: labels, tooltips and strings from
// the plug-in's message bundle, and images from its images folder.
package com.pasw.framework.ui.swing;

import com.pasw.framework.ui.common.UISession;

import java.net.URL;
import java.util.ResourceBundle;

public class SwingResourceProvider
{
    private final ResourceBundle bundle;
    private final UISession uiSession = new UISession();

    public SwingResourceProvider(ResourceBundle bundle)
    {
        this.bundle = bundle;
    }

    /** The key's ".label" entry, or the key itself. */
    public String getLabel(String key)
    {
        return bundle.containsKey(key + ".label") ? bundle.getString(key + ".label") : key;
    }

    /** The key's ".tooltip" entry, or null. */
    public String getTooltip(String key)
    {
        return bundle.containsKey(key + ".tooltip") ? bundle.getString(key + ".tooltip") : null;
    }

    public String getString(String key)
    {
        return bundle.getString(key);
    }

    public URL getImageURL(String key)
    {
        return SwingResourceProvider.class.getClassLoader().getResource("images/" + key + ".png");
    }

    public UISession getUISession()
    {
        return uiSession;
    }
}
