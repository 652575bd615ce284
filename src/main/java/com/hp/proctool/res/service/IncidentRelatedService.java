/*
 * JAX-WS contract with a single operation, apply, which sends an IncidentRelatedRequest wrapped in
 * an apply element of the service namespace and receives an empty applyResponse.
 */
package com.hp.proctool.res.service;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebService;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.ws.RequestWrapper;
import javax.xml.ws.ResponseWrapper;

@WebService(targetNamespace = "http://service.res.proctool.hp.com", name = "IncidentRelatedService")
@XmlSeeAlso({ObjectFactory.class})
public interface IncidentRelatedService {

    @RequestWrapper(localName = "apply", targetNamespace = "http://service.res.proctool.hp.com", className = "com.hp.proctool.res.service.Apply")
    @WebMethod
    @ResponseWrapper(localName = "applyResponse", targetNamespace = "http://service.res.proctool.hp.com", className = "com.hp.proctool.res.service.ApplyResponse")
    public void apply(
        @WebParam(name = "request", targetNamespace = "")
        IncidentRelatedRequest request
    );
}
