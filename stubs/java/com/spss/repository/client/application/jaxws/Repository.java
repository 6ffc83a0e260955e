// Stand-in for the repository client: a connection to the in-process repository server. Objects
// are named by "spsscr" URIs: "spsscr:<id>" or "spsscr:/<full path>", with the fragment
// "l.<label>" choosing the version ("LATEST", or no fragment: the newest).
package com.spss.repository.client.application.jaxws;

import com.spss.repository.client.application.RepositoryServerConnectionFailedException;
import com.spss.repository.client.application.RepositoryServerException;
import com.spss.repository.client.application.RepositoryServerResourceNotFoundException;
import com.spss.repository.schema.jaxb.IdentificationSpecifier;
import com.spss.repository.schema.jaxb.Identifier;
import com.spss.repository.schema.jaxb.Version;
import com.spss.repository.server.RepositoryServer;
import com.spss.repository.ws.jaxws.ContentRepository;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.List;

public class Repository
{
    private final RepositoryConnectionDescriptor descriptor;
    private final RepositoryServer server = RepositoryServer.get();

    /**
     * Connects; a descriptor for another address is refused like a closed port, and so are wrong
     * credentials. The flag is not used by this stand-in.
     */
    public Repository(RepositoryConnectionDescriptor descriptor, boolean flag) throws RepositoryServerException
    {
        if (!server.getUrl().equals(descriptor.getUrl()))
            throw new RepositoryServerConnectionFailedException("Connection refused: " + descriptor.getUrl());
        String domain = descriptor.getDomainName();
        String user = domain == null || domain.isEmpty() ? descriptor.getUserName() : domain + '/' + descriptor.getUserName();
        if (descriptor.getSubject() == null && !server.accepts(user, descriptor.getPassword()))
            throw new RepositoryServerConnectionFailedException("Login refused for " + user);
        this.descriptor = descriptor;
    }

    public static URI getUriWithNoAuthority(IdentificationSpecifier specifier) throws URISyntaxException
    {
        Version version = specifier.getVersion();
        String fragment = null;
        if (version != null)
            fragment = "l." + (version.isLatest() || version.getLabel().isEmpty() ? "LATEST" : version.getLabel().get(0));
        return new URI("spsscr", specifier.getIdentifier().getValue(), fragment);
    }

    public static Identifier createResourceIdentifier(URI uri)
    {
        Identifier identifier = new Identifier();
        identifier.setValue(uri.toString());
        return identifier;
    }

    /** Resolves the identifier; this stand-in stores no content. */
    public void putObject(Identifier identifier, Object content) throws RepositoryServerException, URISyntaxException
    {
        getFileVersion(new URI(identifier.getValue()));
    }

    public RepositoryFileVersion getFileVersion(URI uri) throws RepositoryServerException
    {
        String fragment = uri.getFragment();
        String label = fragment != null && fragment.startsWith("l.") ? fragment.substring(2) : null;
        RepositoryFileVersion version = null;
        if ("spsscr".equals(uri.getScheme()))
            version = uri.isOpaque() ? server.find(uri.getSchemeSpecificPart(), null, label) : server.find(null, uri.getPath(), label);
        if (version == null)
            throw new RepositoryServerResourceNotFoundException("Not found: " + uri);
        return version;
    }

    /** Every version of every object of the MIME type. */
    public List<RepositoryFileVersion> listFileVersions(String mimeType)
    {
        return server.versionsOfType(mimeType);
    }

    public RepositoryConnectionDescriptor getRepositoryConnectionDescriptor()
    {
        return descriptor;
    }

    public ContentRepository getContentRepository()
    {
        return new ContentRepository(this);
    }
}
