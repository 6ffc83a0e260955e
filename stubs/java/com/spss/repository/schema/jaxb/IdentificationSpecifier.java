// Stand-in for the repository schema's object reference: an identifier and an optional version.
package com.spss.repository.schema.jaxb;

public class IdentificationSpecifier
{
    private Identifier identifier;
    private Version version;

    public Identifier getIdentifier()
    {
        return identifier;
    }

    public void setIdentifier(Identifier identifier)
    {
        this.identifier = identifier;
    }

    public Version getVersion()
    {
        return version;
    }

    public void setVersion(Version version)
    {
        this.version = version;
    }
}
