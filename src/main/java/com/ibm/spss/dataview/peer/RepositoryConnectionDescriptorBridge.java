/*
 * Exposes a repository client connection descriptor through the RepositoryConnectionDescriptor3
 * interface. Each getter reads from the wrapped descriptor at call time, so no values are cached
 * here. Most getters pass values straight through. The domain name is instead composed from the
 * provider information registered under the descriptor's own provider key.
 */
package com.ibm.spss.dataview.peer;

import com.ibm.spss.dataview.Copyright;
import com.spss.psapi.core.RepositoryConnectionDescriptor3;
import com.spss.repository.client.application.jaxws.RepositoryConnectionDescriptor;
import com.spss.security.schema.jaxb.ProviderInfo;

/**
 * Adapts a repository client connection descriptor to the RepositoryConnectionDescriptor3 interface.
 *
 */
@Copyright("\r\n\r\nLicensed Materials - Property of Example Corp.\r\n\r\nExample Products: Modeler Common\r\n\r\n\u00a9 Copyright Example Corp. 2013\r\n\r\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP\r\nSchedule Contract with Example Corp.\r\n\r\n")
public class RepositoryConnectionDescriptorBridge implements RepositoryConnectionDescriptor3
{
    public RepositoryConnectionDescriptorBridge(RepositoryConnectionDescriptor clientDescriptor)
    {
        // Held by reference, so later changes to the client descriptor show in every getter.
        this.clientDescriptor = clientDescriptor;
    }

    @Override
    public String getContextRoot()
    {
        return clientDescriptor.getContextRoot();
    }

    @Override
    public Object getSsoToken()
    {
        return clientDescriptor.getSsoToken();
    }

    @Override
    public Object getSubject()
    {
        return clientDescriptor.getSubject();
    }

    @Override
    public String getDomainName()
    {
        // The provider key comes from the same descriptor, so the lookup always uses the provider
        // that descriptor was configured with.
        final ProviderInfo providerInfo = clientDescriptor.getProviderInfo(clientDescriptor.getProviderKey());
        final String providerDomain = providerInfo.getProviderDomain();
        // A provider ID "p1" with domain "d1" yields "p1/d1"; with a null or empty domain the
        // result is just "p1".
        if (providerDomain != null && providerDomain.isEmpty() == false)
            return providerInfo.getProviderID() + '/' + providerDomain;
        return providerInfo.getProviderID();
    }

    @Override
    public String getHostName()
    {
        return clientDescriptor.getHostName();
    }

    @Override
    public String getPassword()
    {
        return clientDescriptor.getPassword();
    }

    @Override
    public int getPortNumber()
    {
        return clientDescriptor.getPortNumber();
    }

    @Override
    public boolean getUseSSL()
    {
        return clientDescriptor.getUseSSL();
    }

    @Override
    public String getUserName()
    {
        return clientDescriptor.getUserName();
    }

    private final RepositoryConnectionDescriptor clientDescriptor;
}
