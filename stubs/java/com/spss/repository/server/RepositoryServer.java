// Stand-in for the content repository server, in process. Its address, security provider,
// accounts and objects come from stubs/repository.properties; each object has an id, a full path,
// a MIME type and versions (oldest first), each with a label and a content file on the class path.
package com.spss.repository.server;

import com.spss.repository.client.application.jaxws.RepositoryFileVersion;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public final class RepositoryServer
{
    private static final String SETTINGS = "stubs/repository.properties";
    private static final String LATEST = "LATEST";
    private static RepositoryServer instance;

    private final Properties settings = new Properties();

    private RepositoryServer()
    {
        try (InputStream in = RepositoryServer.class.getClassLoader().getResourceAsStream(SETTINGS))
        {
            settings.load(in);
        }
        catch (IOException e)
        {
            throw new UncheckedIOException(e);
        }
    }

    public static synchronized RepositoryServer get()
    {
        if (instance == null)
            instance = new RepositoryServer();
        return instance;
    }

    /** The server's address, as scheme://host:port/contextRoot. */
    public String getUrl()
    {
        return settings.getProperty("server.url");
    }

    public String getProviderId()
    {
        return settings.getProperty("provider.id");
    }

    /**
     * Checks an account's password. The user may come alone or behind the provider id, and a
     * domain: "user", "provider/user" or "provider/domain/user".
     */
    public boolean accepts(String user, String password)
    {
        if (user == null || password == null)
            return false;
        String[] parts = user.split("/");
        if (parts.length > 3 || parts.length > 1 && !parts[0].equals(getProviderId()))
            return false;
        return password.equals(settings.getProperty("account." + parts[parts.length - 1]));
    }

    /**
     * The version with the label (null or "LATEST": the newest) of the object with the id, or
     * with the full path when the id is null; null when there is none.
     */
    public RepositoryFileVersion find(String id, String path, String label)
    {
        for (String objectId : settings.getProperty("objects").split(" "))
        {
            if (id != null ? !objectId.equals(id) : !settings.getProperty(objectId + ".path").equals(path))
                continue;
            List<RepositoryFileVersion> versions = versions(objectId);
            if (label == null || label.equals(LATEST))
                return versions.get(versions.size() - 1);
            for (RepositoryFileVersion v : versions)
                if (v.getLabel().equals(label))
                    return v;
        }
        return null;
    }

    /** Every version of every object of the MIME type. */
    public List<RepositoryFileVersion> versionsOfType(String mimeType)
    {
        List<RepositoryFileVersion> result = new ArrayList<RepositoryFileVersion>();
        for (String objectId : settings.getProperty("objects").split(" "))
            if (settings.getProperty(objectId + ".mime").equals(mimeType))
                result.addAll(versions(objectId));
        return result;
    }

    private List<RepositoryFileVersion> versions(String objectId)
    {
        List<RepositoryFileVersion> result = new ArrayList<RepositoryFileVersion>();
        for (String label : settings.getProperty(objectId + ".versions").split(" "))
            result.add(new RepositoryFileVersion(objectId, settings.getProperty(objectId + ".path"), label,
                    settings.getProperty(objectId + ".mime"),
                    RepositoryServer.class.getClassLoader().getResource(settings.getProperty(objectId + '.' + label))));
        return result;
    }
}
