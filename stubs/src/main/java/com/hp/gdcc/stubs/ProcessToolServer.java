// Stand-in for the outside process tool: a JAX-WS endpoint of IncidentRelatedService that prints
// each request.
package com.hp.gdcc.stubs;

import com.hp.proctool.res.service.IncidentRelatedRequest;
import com.hp.proctool.res.service.IncidentRelatedService;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import javax.jws.WebService;
import javax.xml.ws.Endpoint;

/**
 * Publishes itself at address (e.g. http://127.0.0.1:18080/services/IncidentRelatedService, its
 * WSDL at address?wsdl) under the service and port names the generated client
 * IncidentRelatedServiceService asks for; prints each request and keeps the last 100. Spring:
 * init-method start, destroy-method stop.
 */
@WebService(targetNamespace = "http://service.res.proctool.hp.com", serviceName = "IncidentRelatedServiceService",
		portName = "IncidentRelatedService", endpointInterface = "com.hp.proctool.res.service.IncidentRelatedService")
public class ProcessToolServer implements IncidentRelatedService {
	private String address;
	private Endpoint endpoint;
	private final LinkedList<IncidentRelatedRequest> requests = new LinkedList<IncidentRelatedRequest>();

	public void setAddress(String address) {
		this.address = address;
	}

	public void start() {
		endpoint = Endpoint.publish(address, this);
		System.out.println("[process tool stand-in] published at " + address);
	}

	public void stop() {
		if (endpoint != null)
			endpoint.stop();
	}

	public void apply(IncidentRelatedRequest request) {
		System.out.println("[process tool stand-in] apply: incidentNo=" + request.getIncidentNo() + ", accepter="
				+ request.getAccepter() + ", type=" + request.getType() + ", vendor=" + request.getVendor()
				+ ", start_time=" + request.getStartTime() + ", end_time=" + request.getEndTime()
				+ ", incident_description=" + request.getIncidentDescription());
		synchronized (requests) {
			requests.add(request);
			if (requests.size() > 100)
				requests.removeFirst();
		}
	}

	/**
	 * The last requests received, oldest first.
	 */
	public List<IncidentRelatedRequest> getRequests() {
		synchronized (requests) {
			return new ArrayList<IncidentRelatedRequest>(requests);
		}
	}
}
