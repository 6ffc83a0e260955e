// Stand-in for the repository's content service port: answers an object's resource and, for a
// file, its content as a MIME attachment in the port's response context.
package com.spss.repository.ws.jaxws;

import com.spss.repository.client.application.jaxws.Repository;
import com.spss.repository.client.application.jaxws.RepositoryFileVersion;
import com.spss.repository.schema.jaxb.Attachment;
import com.spss.repository.schema.jaxb.BinaryContent;
import com.spss.repository.schema.jaxb.DeliveryType;
import com.spss.repository.schema.jaxb.File;
import com.spss.repository.schema.jaxb.IdentificationSpecifier;
import com.spss.repository.schema.jaxb.ResourceResponse;
import com.spss.util.jaxws.Port;

import java.util.Collections;

import javax.activation.DataHandler;
import javax.activation.URLDataSource;
import javax.xml.ws.handler.MessageContext;

public class ContentRepository extends Port
{
    private final Repository repository;

    public ContentRepository(Repository repository)
    {
        this.repository = repository;
    }

    public ResourceResponse getFile(IdentificationSpecifier specifier, DeliveryType delivery, Object options) throws Exception
    {
        RepositoryFileVersion version = repository.getFileVersion(Repository.getUriWithNoAuthority(specifier));
        File file = version.getFileObject();
        String href = "cid:" + file.getResourceID().getValue() + '@' + version.getLabel();
        BinaryContent content = new BinaryContent();
        content.getAttachment().add(new Attachment(href));
        // A JAX-WS runtime fills a port's response context from the received message; in this
        // stub, getFile writes the attachment into that context itself, keyed by its cid href.
        getResponseContext().put(MessageContext.INBOUND_MESSAGE_ATTACHMENTS,
                Collections.singletonMap(href, new DataHandler(new URLDataSource(version.getContent()))));
        return new ResourceResponse(new File(file.getResourceID(), content));
    }

    public ResourceResponse getResource(IdentificationSpecifier specifier) throws Exception
    {
        return new ResourceResponse(repository.getFileVersion(Repository.getUriWithNoAuthority(specifier)).getFileObject());
    }
}
