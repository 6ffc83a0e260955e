// Stand-in for the repository schema's identifier: an object id or a resource URI.
package com.spss.repository.schema.jaxb;

public class Identifier
{
    private String value;

    public String getValue()
    {
        return value;
    }

    public void setValue(String value)
    {
        this.value = value;
    }
}
