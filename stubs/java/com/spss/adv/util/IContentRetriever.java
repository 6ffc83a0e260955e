// Stand-in for the data view library's access to repository content, which the plug-in provides.
package com.spss.adv.util;

import com.spss.repository.schema.jaxb.Resource;

import java.io.InputStream;

public interface IContentRetriever
{
    InputStream getResourceStream(String objectId, String marker, String version);

    Resource getResource(String id, String marker, String label);
}
