// Stand-in for the repository server's analytic data view service port. Each call checks the
// request context as the server would: an endpoint other than the server's data view service is
// refused like a closed port, and so are credentials that the server refuses, as a SOAP fault whose
// detail has a "display" entry. It then reads the data view version's document from the
// repository, with JAXB, and answers from it.
package com.spss.adv.ws.jaxws;

import com.spss.adv.schema.jaxb.AccessPlan;
import com.spss.adv.schema.jaxb.AnalyticDataView;
import com.spss.adv.schema.jaxb.BomClassType;
import com.spss.repository.client.application.jaxws.RepositoryFileVersion;
import com.spss.repository.server.RepositoryServer;
import com.spss.security.ws.jaxws.WSSecurityUtil;
import com.spss.util.jaxws.Port;

import java.util.List;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.namespace.QName;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPFactory;
import javax.xml.soap.SOAPFault;
import javax.xml.ws.WebServiceException;
import javax.xml.ws.soap.SOAPFaultException;

public class AnalyticDataViewService extends Port
{
    private static final String MIME_ADS = "application/x-vnd.spss-analytic-data-view";
    private static final String ENDPOINT = "/analyticDataView/services/AnalyticDataView";

    private static JAXBContext context;

    private final RepositoryServer server = RepositoryServer.get();

    /** The JAXB context of the data view documents, made once: it is costly to build. */
    private static synchronized JAXBContext context() throws JAXBException
    {
        if (context == null)
            context = JAXBContext.newInstance(AnalyticDataView.class);
        return context;
    }

    public AnalyticDataView getAnalyticDataView(String objectId, String marker, String versionLabel)
            throws AnalyticDataViewNotFoundException
    {
        checkRequest();
        RepositoryFileVersion version = server.find(objectId, null, versionLabel);
        if (version == null || !MIME_ADS.equals(version.getMimeType()))
            throw new AnalyticDataViewNotFoundException("No data view " + objectId + " version " + versionLabel);
        try
        {
            return (AnalyticDataView)context().createUnmarshaller()
                    .unmarshal(version.getContent());
        }
        catch (JAXBException e)
        {
            throw new WebServiceException("Cannot read data view " + objectId, e);
        }
    }

    public List<BomClassType> listClass(String objectId, String marker, String versionLabel)
            throws AnalyticDataViewNotFoundException
    {
        return getAnalyticDataView(objectId, marker, versionLabel).getBomClass();
    }

    /** The class with the id, or null. */
    public BomClassType getClass(String objectId, String marker, String versionLabel, String classId)
            throws AnalyticDataViewNotFoundException
    {
        for (BomClassType c : listClass(objectId, marker, versionLabel))
            if (c.getClassId().equals(classId))
                return c;
        return null;
    }

    public List<AccessPlan> listAccessPlan(String objectId, String marker, String versionLabel)
            throws AnalyticDataViewNotFoundException
    {
        return getAnalyticDataView(objectId, marker, versionLabel).getAccessPlan();
    }

    private void checkRequest()
    {
        Object endpoint = getRequestContext().get(ENDPOINT_ADDRESS_PROPERTY);
        if (!(server.getUrl() + ENDPOINT).equals(endpoint))
            throw new WebServiceException("Connection refused: " + endpoint);
        if (getRequestContext().get(WSSecurityUtil.SUBJECT) != null)
            return;
        String user = (String)getRequestContext().get(USERNAME_PROPERTY);
        if (!server.accepts(user, (String)getRequestContext().get(PASSWORD_PROPERTY)))
        {
            try
            {
                SOAPFault fault = SOAPFactory.newInstance().createFault("Authentication failed",
                        new QName("http://schemas.xmlsoap.org/soap/envelope/", "Client"));
                fault.addDetail().addDetailEntry(new QName("display")).addTextNode("Login refused for user " + user);
                throw new SOAPFaultException(fault);
            }
            catch (SOAPException e)
            {
                throw new WebServiceException(e);
            }
        }
    }
}
