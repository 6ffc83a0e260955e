// Stand-in for the repository schema's resource: an object, named by its resource id.
package com.spss.repository.schema.jaxb;

public class Resource
{
    private final Identifier resourceID;

    public Resource(Identifier resourceID)
    {
        this.resourceID = resourceID;
    }

    public Identifier getResourceID()
    {
        return resourceID;
    }
}
