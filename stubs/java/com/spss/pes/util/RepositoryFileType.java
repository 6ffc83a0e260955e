// Stand-in for the repository browser's file type: a MIME type with its display name, extension
// and icon, and the registry of file types by MIME type.
package com.spss.pes.util;

import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;

public class RepositoryFileType
{
    protected static final Map<String, RepositoryFileType> MIME_TYPE_TO_REPOSITORY_FILE_TYPE =
            new HashMap<String, RepositoryFileType>();

    private final String extensionDisplayName;
    private final String mimeType;
    private final String extension;
    private final ImageIcon icon;

    public RepositoryFileType(String extensionDisplayName, String mimeType, String extension)
    {
        this(extensionDisplayName, mimeType, extension, extensionDisplayName, null);
    }

    public RepositoryFileType(String extensionDisplayName, String mimeType, String extension, String displayName, ImageIcon icon)
    {
        this.extensionDisplayName = extensionDisplayName;
        this.mimeType = mimeType;
        this.extension = extension;
        this.icon = icon;
    }

    /** The display name of the type, for titles. */
    public String getResourceString()
    {
        return extensionDisplayName + " (" + extension + ")";
    }

    public String getMimeType()
    {
        return mimeType;
    }

    public ImageIcon getIcon()
    {
        return icon;
    }
}
