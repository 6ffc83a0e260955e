// Stand-in for the repository client's connection descriptor: the server's URL (scheme, host, port
// and context root) with a subject, or a user, domain and password.
package com.spss.repository.client.application.jaxws;

import com.spss.psapi.core.RepositoryConnectionDescriptor3;
import com.spss.repository.server.RepositoryServer;
import com.spss.security.core.Subject;
import com.spss.security.schema.jaxb.ProviderInfo;

import java.net.URI;

/**
 * URI.create parses the URL once, and getUrl rebuilds it from the scheme, host, port and path. A
 * URL with no port gives ":-1" there, and a query is dropped. Only https counts as SSL, and the
 * SSO token is always null.
 */
public class RepositoryConnectionDescriptor implements RepositoryConnectionDescriptor3
{
    private final URI url;
    private final Subject subject;
    private final String userName;
    private final String domainName;
    private final String password;

    public RepositoryConnectionDescriptor(String url, Subject subject)
    {
        this(url, subject, null, null, null);
    }

    public RepositoryConnectionDescriptor(String url, String userName, String domainName, String password)
    {
        this(url, null, userName, domainName, password);
    }

    private RepositoryConnectionDescriptor(String url, Subject subject, String userName, String domainName, String password)
    {
        this.url = URI.create(url);
        this.subject = subject;
        this.userName = userName;
        this.domainName = domainName;
        this.password = password;
    }

    /** The server's address, as scheme://host:port/contextRoot. */
    public String getUrl()
    {
        return url.getScheme() + "://" + url.getHost() + ':' + url.getPort() + url.getPath();
    }

    @Override
    public String getContextRoot() { return url.getPath(); }

    @Override
    public Object getSsoToken() { return null; }

    @Override
    public Object getSubject() { return subject; }

    /** The key of the server's security provider. */
    public String getProviderKey() { return RepositoryServer.get().getProviderId(); }

    public ProviderInfo getProviderInfo(String key) { return new ProviderInfo(key, domainName); }

    @Override
    public String getDomainName() { return domainName; }

    @Override
    public String getHostName() { return url.getHost(); }

    @Override
    public String getPassword() { return password; }

    @Override
    public int getPortNumber() { return url.getPort(); }

    @Override
    public boolean getUseSSL() { return "https".equals(url.getScheme()); }

    @Override
    public String getUserName() { return userName; }
}
