// Stand-in base of the in-process service ports: the request and response contexts that a real
// port would send and receive.
package com.spss.util.jaxws;

import java.util.HashMap;
import java.util.Map;

import javax.xml.ws.Binding;
import javax.xml.ws.BindingProvider;
import javax.xml.ws.EndpointReference;

public abstract class Port implements BindingProvider
{
    private final Map<String, Object> requestContext = new HashMap<String, Object>();
    private final Map<String, Object> responseContext = new HashMap<String, Object>();

    @Override
    public Map<String, Object> getRequestContext()
    {
        return requestContext;
    }

    @Override
    public Map<String, Object> getResponseContext()
    {
        return responseContext;
    }

    /**
     * Unlike a JAX-WS port, which returns its binding and endpoint reference, this stub throws
     * from these methods.
     */
    @Override
    public Binding getBinding()
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public EndpointReference getEndpointReference()
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public <T extends EndpointReference> T getEndpointReference(Class<T> type)
    {
        throw new UnsupportedOperationException();
    }
}
