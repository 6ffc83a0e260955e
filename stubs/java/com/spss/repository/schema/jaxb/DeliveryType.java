// Stand-in for the repository schema's content delivery: MIME attachments.
package com.spss.repository.schema.jaxb;

public enum DeliveryType
{
    MIME
}
