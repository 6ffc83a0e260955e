// Stand-in for the data view service's client: gives a port to the in-process service.
package com.spss.adv.ws.jaxws;

public class AnalyticDataViewServices
{
    public AnalyticDataViewService getAnalyticDataViewPort()
    {
        return new AnalyticDataViewService();
    }
}
