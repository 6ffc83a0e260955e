/*
 * Supplies one shared repository file type for the analytic data view MIME type with the ".ao"
 * extension. It is built on the first getInstance call from the resource provider's label and
 * image. That call also registers it in the base class's MIME-type lookup map.
 */
package com.ibm.spss.dataview.ui;

import com.ibm.spss.dataview.Copyright;
import com.ibm.spss.dataview.peer.ExtensionConstants;
import com.pasw.framework.ui.swing.SwingResourceProvider;
import com.spss.pes.util.RepositoryFileType;

import javax.swing.ImageIcon;

/**
 * A singleton class which represents the ADS mime type and filename extension.
 *
 */
@Copyright("\r\n\r\nLicensed Materials - Property of Example Corp.\r\n\r\nExample Products: Modeler Common\r\n\r\n\u00a9 Copyright Example Corp. 2013\r\n\r\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP\r\nSchedule Contract with Example Corp.\r\n\r\n")
public class ADSFileType extends RepositoryFileType
{
    private ADSFileType(String extensionDisplayName, String mimeType, String extension, String displayName, ImageIcon icon)
    {
        super(extensionDisplayName, mimeType, extension, displayName, icon);
    }

    public String getTitleDescription()
    {
        // The title description is whatever resource string the base class holds.
        return super.getResourceString();
    }

    public static RepositoryFileType getInstance(SwingResourceProvider respw)
    {
        // Only the first call reads the resource provider; later calls ignore respw and return the
        // cached instance.
        if (instance == null)
        {
            String extensionDisplayName = respw.getLabel("analyticDataSource.mimetype");
            ImageIcon icon = new ImageIcon(respw.getImageURL("analyticDataSource.mimetype"));
            // The same label serves as both the extension display name and the display name.
            instance = new ADSFileType(extensionDisplayName, ExtensionConstants.MIME_ADS, ".ao", extensionDisplayName, icon);
            // Registering under MIME_ADS lets lookups in the shared map find this type by MIME
            // type.
            MIME_TYPE_TO_REPOSITORY_FILE_TYPE.put(ExtensionConstants.MIME_ADS, instance);
        }
        return instance;
    }

    private static ADSFileType instance = null;
}
