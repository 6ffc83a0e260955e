// Stand-in for the repository schema's version choice: the latest version or a label.
package com.spss.repository.schema.jaxb;

import java.util.ArrayList;
import java.util.List;

public class Version
{
    private boolean latest;
    private final List<String> label = new ArrayList<String>();

    public boolean isLatest()
    {
        return latest;
    }

    public void setLatest(boolean latest)
    {
        this.latest = latest;
    }

    public List<String> getLabel()
    {
        return label;
    }
}
