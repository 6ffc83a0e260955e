// Stand-in for the server API's session. Its repository connection descriptor is read from the
// host's settings (stubs/host.properties: host, port, context root, user and password) until
// setRepositoryConnectionDescriptor replaces it.
package com.spss.psapi.session;

import com.spss.psapi.core.RepositoryConnectionDescriptor2;
import com.spss.psapi.data.DataModelFactory;
import com.spss.repository.client.application.jaxws.RepositoryConnectionDescriptor;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.Properties;

/**
 * Each new Session reads the settings from the classpath and always builds a plain http URL from
 * them. getDataModelFactory returns a new factory on each call.
 */
public class Session
{
    private static final String HOST_SETTINGS = "stubs/host.properties";

    private RepositoryConnectionDescriptor2 descriptor;

    public Session()
    {
        Properties settings = new Properties();
        try (InputStream in = Session.class.getClassLoader().getResourceAsStream(HOST_SETTINGS))
        {
            settings.load(in);
        }
        catch (IOException e)
        {
            throw new UncheckedIOException(e);
        }
        String url = "http://" + settings.getProperty("repository.host") + ':' + settings.getProperty("repository.port")
                + settings.getProperty("repository.contextRoot");
        descriptor = new RepositoryConnectionDescriptor(url, settings.getProperty("repository.user"), null,
                settings.getProperty("repository.password"));
    }

    public Object getRepositoryConnectionDescriptor()
    {
        return descriptor;
    }

    public void setRepositoryConnectionDescriptor(RepositoryConnectionDescriptor2 descriptor)
    {
        this.descriptor = descriptor;
    }

    public DataModelFactory getDataModelFactory()
    {
        return new DataModelFactory();
    }
}
