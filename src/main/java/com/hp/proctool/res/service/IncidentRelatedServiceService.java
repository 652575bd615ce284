/*
 * JAX-WS client for the incident service: the WSDL location is resolved once when the class loads,
 * and proxies implementing IncidentRelatedService are obtained from it. The no-argument
 * constructor uses that resolved location, while the other constructors take a caller-supplied
 * WSDL URL and, optionally, a service name.
 */
package com.hp.proctool.res.service;

import java.net.MalformedURLException;
import java.net.URL;

import javax.xml.namespace.QName;
import javax.xml.ws.Service;
import javax.xml.ws.WebEndpoint;
import javax.xml.ws.WebServiceClient;
import javax.xml.ws.WebServiceFeature;

@WebServiceClient(name = "IncidentRelatedServiceService", 
                  wsdlLocation = "http://203.0.113.55:8080/services/IncidentRelatedService?wsdl",
                  targetNamespace = "http://service.res.proctool.hp.com") 
public class IncidentRelatedServiceService extends Service {

    public final static URL WSDL_LOCATION;

    public final static QName SERVICE = new QName("http://service.res.proctool.hp.com", "IncidentRelatedServiceService");
    public final static QName IncidentRelatedService = new QName("http://service.res.proctool.hp.com", "IncidentRelatedService");
    static {
        URL url = null;
        try {
            // The proctool.wsdl system property overrides the local default; it is read only at
            // class load, so setting it later has no effect.
            url = new URL(System.getProperty("proctool.wsdl", "http://127.0.0.1:18080/services/IncidentRelatedService?wsdl"));
        } catch (MalformedURLException e) {
            // A malformed URL is only reported on standard error, leaving WSDL_LOCATION null for
            // the no-argument constructor.
            System.err.println("Can not initialize the wsdl from the setting proctool.wsdl");
        }
        WSDL_LOCATION = url;
    }

    public IncidentRelatedServiceService(URL wsdlLocation) {
        super(wsdlLocation, SERVICE);
    }

    public IncidentRelatedServiceService(URL wsdlLocation, QName serviceName) {
        super(wsdlLocation, serviceName);
    }

    public IncidentRelatedServiceService() {
        super(WSDL_LOCATION, SERVICE);
    }
    

    /**
     *
     * @return
     *     returns IncidentRelatedService
     */
    @WebEndpoint(name = "IncidentRelatedService")
    public IncidentRelatedService getIncidentRelatedService() {
        // The port QName and the interface pick the endpoint from the WSDL; the overload below
        // also applies the given features to the proxy.
        return super.getPort(IncidentRelatedService, IncidentRelatedService.class);
    }

    /**
     * 
     * @param features
     *     A list of {@link javax.xml.ws.WebServiceFeature} to configure on the proxy.  Supported features not in the <code>features</code> parameter will have their default values.
     * @return
     *     returns IncidentRelatedService
     */
    @WebEndpoint(name = "IncidentRelatedService")
    public IncidentRelatedService getIncidentRelatedService(WebServiceFeature... features) {
        return super.getPort(IncidentRelatedService, IncidentRelatedService.class, features);
    }

}
