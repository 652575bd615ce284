/*
 * Declares incident persistence and lookup: save and update, fetch by one or more ids, query by a
 * single id or by a selector, and seal historical incidents.
 */
package com.hp.gdcc.tsportal.alert.service;

import com.hp.gdcc.tsportal.alert.domain.Incident;
import com.hp.gdcc.tsportal.alert.domain.IncidentSelector;

import java.util.Collection;

public interface IncidentService {

	public void saveIncident(Incident incident);
	
	public void updateIncident(Incident incident);
	
	public void sealHistoryIncident();
	
	public Collection<Incident> getIncident(long ... incidentId);
	
	public Collection<Incident> queryIncident(long id);
	
	public Collection<Incident> queryIncident(IncidentSelector selector);
	
}
