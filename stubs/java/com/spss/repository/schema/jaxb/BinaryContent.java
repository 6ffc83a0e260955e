// Stand-in for the repository schema's binary content: the attachments that carry it.
package com.spss.repository.schema.jaxb;

import java.util.ArrayList;
import java.util.List;

public class BinaryContent
{
    private final List<Attachment> attachment = new ArrayList<Attachment>();

    public List<Attachment> getAttachment()
    {
        return attachment;
    }
}
