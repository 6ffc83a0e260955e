// Stand-in for the security library's description of a security provider: its id and domain.
package com.spss.security.schema.jaxb;

public class ProviderInfo
{
    private final String providerID;
    private final String providerDomain;

    public ProviderInfo(String providerID, String providerDomain)
    {
        this.providerID = providerID;
        this.providerDomain = providerDomain;
    }

    public String getProviderID()
    {
        return providerID;
    }

    public String getProviderDomain()
    {
        return providerDomain;
    }
}
