// Stand-in for the repository client's object version: the object's id, full path, MIME type, the
// version's label and its content.
package com.spss.repository.client.application.jaxws;

import com.spss.repository.schema.jaxb.File;
import com.spss.repository.schema.jaxb.Identifier;

import java.net.URL;

/**
 * Holds the five values as given. getFileObject builds a new File that carries only the object id
 * and no binary content.
 */
public class RepositoryFileVersion
{
    private final String objectId;
    private final String fullPathName;
    private final String label;
    private final String mimeType;
    private final URL content;

    public RepositoryFileVersion(String objectId, String fullPathName, String label, String mimeType, URL content)
    {
        this.objectId = objectId;
        this.fullPathName = fullPathName;
        this.label = label;
        this.mimeType = mimeType;
        this.content = content;
    }

    public File getFileObject()
    {
        Identifier id = new Identifier();
        id.setValue(objectId);
        return new File(id, null);
    }

    public String getFullPathName()
    {
        return fullPathName;
    }

    public String getLabel()
    {
        return label;
    }

    public String getMimeType()
    {
        return mimeType;
    }

    public URL getContent()
    {
        return content;
    }
}
