// Stand-in for the repository schema's attachment reference: the href of a message attachment.
package com.spss.repository.schema.jaxb;

public class Attachment
{
    private final String href;

    public Attachment(String href)
    {
        this.href = href;
    }

    public String getHref()
    {
        return href;
    }
}
