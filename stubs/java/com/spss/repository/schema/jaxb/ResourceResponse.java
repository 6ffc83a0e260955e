// Stand-in for the repository service's answer: the resource asked for.
package com.spss.repository.schema.jaxb;

public class ResourceResponse
{
    private final Resource resource;

    public ResourceResponse(Resource resource)
    {
        this.resource = resource;
    }

    public Resource getResource()
    {
        return resource;
    }
}
