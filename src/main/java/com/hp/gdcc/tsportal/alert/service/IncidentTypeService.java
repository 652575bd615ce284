/*
 * Declares maintenance of incident types arranged by parent and child: add, update, delete with or
 * without cascade, fetch types or their children by id, and search types or child types by title.
 */
package com.hp.gdcc.tsportal.alert.service;

import com.hp.gdcc.tsportal.alert.domain.IncidentType;

import java.util.List;

public interface IncidentTypeService {

	public void addIncidentType(IncidentType incidentType);
	
	public void updateIncidentType(IncidentType incidentType);
	
	public void deleteIncidentType(long... incidentTypeId);
	
	public void deleteIncidentTypeCascade(long... incidentTypeId);
	
	public List<IncidentType> getIncidentType(long... incidentTypeId);
	
	public List<IncidentType> getChildIncidentType(long... incidentParentTypeId);
	
	public List<IncidentType> queryIncidentType(String typeTitle);
	
	public List<IncidentType> queryChildIncidentType(String typeTitle);
	
}
