/*
 * Implements incident type maintenance by handing every call unchanged to the AlertDao, which
 * holds all storage and hierarchy logic. The DAO is injected through setAlertDao and has to be set
 * before any method is used, since each one calls it directly.
 */
package com.hp.gdcc.tsportal.alert.service.impl;

import com.hp.gdcc.tsportal.alert.dao.AlertDao;
import com.hp.gdcc.tsportal.alert.domain.IncidentType;
import com.hp.gdcc.tsportal.alert.service.IncidentTypeService;

import java.util.List;

public class IncidentTypeServiceImpl implements IncidentTypeService {

	private AlertDao alertDao;
	
	public void setAlertDao(AlertDao alertDao) {
		this.alertDao = alertDao;
	}

	@Override
	public void addIncidentType(IncidentType incidentType) {
		alertDao.addIncidentType(incidentType);
	}

	@Override
	public void deleteIncidentType(long... typeId) {
		// Passes the id array as given; the DAO handles empty or repeated ids.
		alertDao.deleteIncidentType(typeId);
	}
	
	@Override
	public void deleteIncidentTypeCascade(long... typeId) {
		// Kept apart from deleteIncidentType so callers choose whether dependent types are removed
		// too; the DAO defines what cascading covers.
		alertDao.deleteIncidentTypeCascade(typeId);
	}

	@Override
	public List<IncidentType> getChildIncidentType(long... typeId) {
		// The ids are parent type ids, and the result lists their children.
		return alertDao.getChildIncidentType(typeId);
	}

	@Override
	public List<IncidentType> getIncidentType(long... typeId) {
		return alertDao.getIncidentType(typeId);
	}

	@Override
	public List<IncidentType> queryChildIncidentType(String typeTitle) {
		return alertDao.queryChildIncidentType(typeTitle);
	}

	@Override
	public List<IncidentType> queryIncidentType(String typeTitle) {
		return alertDao.queryIncidentType(typeTitle);
	}

	@Override
	public void updateIncidentType(IncidentType incidentType) {
		alertDao.updateIncidentType(incidentType);
	}
	
}
