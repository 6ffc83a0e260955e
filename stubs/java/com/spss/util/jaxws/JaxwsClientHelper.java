// Stand-in for the web service client helper: a port's endpoint address and inbound attachments.
package com.spss.util.jaxws;

import java.util.Map;

import javax.activation.DataHandler;
import javax.xml.ws.BindingProvider;
import javax.xml.ws.handler.MessageContext;

public class JaxwsClientHelper
{
    public static void setEndpointAddress(BindingProvider binder, String url)
    {
        binder.getRequestContext().put(BindingProvider.ENDPOINT_ADDRESS_PROPERTY, url);
    }

    @SuppressWarnings("unchecked")
    public static Map<String, DataHandler> getInboundAttachments(BindingProvider binder)
    {
        return (Map<String, DataHandler>)binder.getResponseContext().get(MessageContext.INBOUND_MESSAGE_ATTACHMENTS);
    }
}
