/*
 * Server-side RMI object for AlertQueryService, exported on construction by UnicastRemoteObject.
 * Plain-selector queries, counts and alert lookups go to AlertEngineService; advanced-selector
 * queries, counts and events go to AlertService; incidents go to IncidentService. View-based calls
 * first load the user's AlertView through AlertViewService and then reuse the cache path with the
 * view's selector. All four services are set by setters, and each call needs its own service to be
 * set.
 */
package com.hp.gdcc.tsportal.alertproxy.service.impl;

import com.hp.gdcc.tsportal.alert.domain.AdvancedAlertSelector;
import com.hp.gdcc.tsportal.alert.domain.Alert;
import com.hp.gdcc.tsportal.alert.domain.AlertCountInfo;
import com.hp.gdcc.tsportal.alert.domain.AlertEvent;
import com.hp.gdcc.tsportal.alert.domain.AlertSelector;
import com.hp.gdcc.tsportal.alert.domain.Incident;
import com.hp.gdcc.tsportal.alert.domain.IncidentSelector;
import com.hp.gdcc.tsportal.alert.service.AlertService;
import com.hp.gdcc.tsportal.alert.service.IncidentService;
import com.hp.gdcc.tsportal.alertproxy.service.AlertQueryService;
import com.hp.gdcc.tsportal.alertrule.service.AlertEngineService;
import com.hp.gdcc.tsportal.alertview.domain.AlertView;
import com.hp.gdcc.tsportal.alertview.service.AlertViewService;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Collection;
import java.util.Date;

public class AlertQueryServiceImpl extends UnicastRemoteObject implements AlertQueryService {
	private static final long serialVersionUID = -5591883892997590477L;
	/**
	 * Serves every cache-side call: queryFromCache, countFromCache, getAlerts and
	 * getRelatedAlerts.
	 */
	private AlertEngineService ruleService;
	private AlertService alertService;
	private IncidentService incidentService;
	private AlertViewService alertViewService;

	public void setAlertViewService(AlertViewService alertViewService) {
		this.alertViewService = alertViewService;
	}

	public AlertQueryServiceImpl() throws RemoteException {
		super();
	}

	public void setAlertRuleService(AlertEngineService ruleService) {
		this.ruleService = ruleService;
	}

	public void setAlertService(AlertService alertService) {
		this.alertService = alertService;
	}

	public void setIncidentService(IncidentService incidentService) {
		this.incidentService = incidentService;
	}

	@Override
	public Collection<Alert> queryFromCache(AlertSelector selector, Date updateTimeTo) {
		return ruleService.queryAlert(selector, updateTimeTo);
	}

	@Override
	public Collection<Alert> queryFromDb(AdvancedAlertSelector selector, Date updateTimeTo) {
		return alertService.queryAlert(selector, updateTimeTo);
	}

	@Override
	public AlertCountInfo countFromCache(AlertSelector selector) {
		return ruleService.countAlert(selector);
	}

	@Override
	public AlertCountInfo countFromDb(AdvancedAlertSelector selector) {
		return alertService.countAlert(selector);
	}

	@Override
	public AlertCountInfo countByView(long viewEntryId, String userId) {
		// The third lookup argument is always null here. A missing view makes both view methods
		// return null, not an empty result.
		AlertView view = alertViewService.getAlertView(viewEntryId, userId, null);
		if (view == null) {
			return null;
		}
		// Delegates to this class's own countFromCache, so the count comes from the engine using
		// the view's saved selector.
		return countFromCache(view.getSelector());
	}

	@Override
	public Collection<Alert> queryByView(long viewEntryId, String userId, Date updateTimeTo) {
		AlertView view = alertViewService.getAlertView(viewEntryId, userId, null);
		if (view == null) {
			return null;
		}
		// Takes the same path as countByView and passes updateTimeTo through unchanged.
		return queryFromCache(view.getSelector(), updateTimeTo);
	}

	@Override
	public Collection<Alert> getAlerts(long... alertIds) {
		// With no ids the varargs array is empty, and the result then depends on the engine.
		return ruleService.getAlerts(alertIds);
	}

	@Override
	public Collection<Alert> getRelatedAlerts(long alertId) {
		return ruleService.getRelatedAlerts(alertId);
	}

	@Override
	public Collection<AlertEvent> queryEvent(long alertId) {
		return alertService.queryEvent(alertId);
	}

	/**
	 * 根据障碍ID批量查询障碍对象。
	 * @param incidentId
	 */
	@Override
	public Collection<Incident> getIncident(long... incidentId) {
		return incidentService.getIncident(incidentId);
	}

	/**
	 * 根据条件批量查询障碍对象。
	 * @param incidentSelector
	 */
	@Override
	public Collection<Incident> queryIncident(IncidentSelector incidentSelector) {
		return incidentService.queryIncident(incidentSelector);
	}
	/**
	 * Overload keyed by alert id instead of a selector, sent to the matching IncidentService
	 * overload.
	 */
	@Override
	public Collection<Incident> queryIncident(long alertId) {
		return incidentService.queryIncident(alertId);
	}
}
