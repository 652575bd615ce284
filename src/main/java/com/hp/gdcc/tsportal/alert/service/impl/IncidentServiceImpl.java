/*
 * Implements the incident service by passing each call unchanged to the AlertDao, which holds all
 * incident storage and query logic. The DAO comes from setAlertDao and must be set before any
 * method runs.
 */
package com.hp.gdcc.tsportal.alert.service.impl;

import com.hp.gdcc.tsportal.alert.dao.AlertDao;
import com.hp.gdcc.tsportal.alert.domain.Incident;
import com.hp.gdcc.tsportal.alert.domain.IncidentSelector;
import com.hp.gdcc.tsportal.alert.service.IncidentService;

import java.util.Collection;

public class IncidentServiceImpl implements IncidentService {

	private AlertDao alertDao;
	
	public void setAlertDao(AlertDao alertDao) {
		this.alertDao = alertDao;
	}

	@Override
	public void saveIncident(Incident incident) {
		alertDao.saveIncident(incident);
	}

	@Override
	public void updateIncident(Incident incident) {
		alertDao.updateIncident(incident);
	}

	@Override
	public Collection<Incident> getIncident(long... incidentId) {
		// The DAO method here is getIncidents, in the plural, taking the same ids.
		return alertDao.getIncidents(incidentId);
	}

	@Override
	public Collection<Incident> queryIncident(long alertId) {
		// The argument is an alert id, unlike getIncident, which takes incident ids, so the two
		// calls reach different DAO methods.
		return alertDao.queryIncident(alertId);
	}
	
	@Override
	public Collection<Incident> queryIncident(IncidentSelector incidentSelector) {
		return alertDao.queryIncident(incidentSelector);
	}

	@Override
	public void sealHistoryIncident() {
		// Takes no arguments; the DAO alone decides which incidents count as history.
		alertDao.sealHistoryIncident();
	}
	
}
