// Stand-in for the repository schema's file: a resource with its binary content, when asked for.
package com.spss.repository.schema.jaxb;

public class File extends Resource
{
    private final BinaryContent binaryContent;

    public File(Identifier resourceID, BinaryContent binaryContent)
    {
        super(resourceID);
        this.binaryContent = binaryContent;
    }

    public BinaryContent getBinaryContent()
    {
        return binaryContent;
    }
}
