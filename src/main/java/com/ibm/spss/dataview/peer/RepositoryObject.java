package com.ibm.spss.dataview.peer;

import com.ibm.spss.dataview.Copyright;
import com.pasw.core.property.descriptor.DefaultStructure;
import com.pasw.core.property.descriptor.DefaultStructureDefinition;
import com.pasw.core.property.descriptor.StringProperty;
import com.pasw.framework.common.core.Structure;
import com.spss.repository.client.application.RepositoryServerException;
import com.spss.repository.client.application.jaxws.RepositoryFileVersion;

/**
 * A reference to a repository object, made of object id, full path and version label. The object id together with the
 * version label identifies the object and makes up equals and hashCode.
 *
 */
@Copyright("\r\n\r\nLicensed Materials - Property of Example Corp.\r\n\r\nExample Products: Modeler Common\r\n\r\n\u00a9 Copyright Example Corp. 2013\r\n\r\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP\r\nSchedule Contract with Example Corp.\r\n\r\n")
public class RepositoryObject
{
    /**
     * The @see DefaultStructureDefinition.
     */
    public final static DefaultStructureDefinition def = new DefaultStructureDefinition("RepositoryIdSpecifier_Type");

    /**
     * The object id tag.
     */
    public static final String  objectIdTag = "objectId";

    /**
     * The full path tag.
     */
    public static final String  fullPathTag = "fullPath";

    /**
     * The version label tag
     */
    public static final String versionLabelTag = "versionLabel";

    static
    {
        def.addAttribute(new StringProperty(objectIdTag));
        def.addAttribute(new StringProperty(fullPathTag));
        def.addAttribute(new StringProperty(versionLabelTag));
    }

    /**
     * Constructor given a repository file version.
     *
     * @param fileVersion The repository file version, or null for none
     */
    public RepositoryObject(RepositoryFileVersion fileVersion) throws RepositoryServerException
    {
        if (fileVersion == null)
        {
            this.repositoryId = NO_OBJECT;
            this.repositoryPath = "";
            this.repositoryLabel = "";
        }
        else
        {
            this.repositoryId = fileVersion.getFileObject().getResourceID().getValue();
            this.repositoryPath = fileVersion.getFullPathName();
            this.repositoryLabel = fileVersion.getLabel();
        }
    }

    public RepositoryObject(Structure src)
    {
        if (src == null)
        {
            this.repositoryId = NO_OBJECT;
            this.repositoryPath = "";
            this.repositoryLabel = "";
        }
        else
        {
            this.repositoryId = (String)src.getAttributeValue(objectIdTag);
            this.repositoryPath = (String)src.getAttributeValue(fullPathTag);
            this.repositoryLabel = (String)src.getAttributeValue(versionLabelTag);
        }
    }

    /**
     * Utility method to get the control value of Repository Type Specifier object.
     * @return the structure.
     */
    public Structure getControlValue()
    {
        return new DefaultStructure(def, new Object[] {repositoryId, repositoryPath, repositoryLabel});
    }

    /**
     * @return the repositoryObjectId
     */
    public String getObjectId()
    {
        return repositoryId;
    }

    /**
     * @return the repositoryPath
     */
    public String getFullPath()
    {
        return repositoryPath;
    }

    /**
     * @return the version label
     */
    public String getVersionLabel()
    {
        return repositoryLabel;
    }

    /**
     * Convenient method for empty checking.
     * @return true if an object id and a version label are set
     */
    public boolean isValid()
    {
        return !NO_OBJECT.equals(repositoryId) && !repositoryLabel.isEmpty();
    }
    /**
     * Assuming that repository object id and version label are immutable.
     *
     * {@link java.lang.Object#equals(java.lang.Object)}
     */
    @Override
    public boolean equals(Object obj)
    {
        boolean equals = false;
        if (obj != null && obj instanceof RepositoryObject)
        {
            RepositoryObject info = (RepositoryObject)obj;
            if (repositoryId != null)
                equals = repositoryId.equals(info.repositoryId) && repositoryLabel.equals(info.repositoryLabel);
            else
                equals = info.repositoryId == null;
        }
        return equals;
    }

    /**
     * This is defined now as XOR of object id and versionLabel
     * {@link java.lang.Object#hashCode()}
     */
    @Override
    public int hashCode()
    {
        return repositoryId != null ? repositoryId.hashCode() ^ repositoryLabel.hashCode() : 0;
    }

    /**
     * Return string is for use in the UI.
     * {@link java.lang.Object#toString()}
     */
    @Override
    public String toString()
    {
        return isValid() ? repositoryPath + '\t' + repositoryLabel : noneSelected;
    }

    // object id, full path and version label
    private final String repositoryId;
    private final String repositoryPath;
    private final String repositoryLabel;

    // used as the string presentation if the object is not valid
    public static String noneSelected = "";

    // Marks an unset object id
    private final static String NO_OBJECT = "\u0007";
}
