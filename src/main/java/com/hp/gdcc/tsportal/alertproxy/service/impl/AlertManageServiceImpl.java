/*
 * Server-side RMI object for AlertManageService; constructing it exports it through
 * UnicastRemoteObject. sendAction hands the action to AlertEngineService, and the log and
 * process-tool calls go straight to AlertService. Both services are injected by setters and must
 * be set before the first call arrives.
 */
package com.hp.gdcc.tsportal.alertproxy.service.impl;

import com.hp.gdcc.tsportal.alert.domain.AlertAction;
import com.hp.gdcc.tsportal.alert.domain.AlertActionLog;
import com.hp.gdcc.tsportal.alert.service.AlertService;
import com.hp.gdcc.tsportal.alertproxy.service.AlertManageService;
import com.hp.gdcc.tsportal.alertrule.service.AlertEngineService;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Collection;
import java.util.Date;

public class AlertManageServiceImpl extends UnicastRemoteObject implements AlertManageService {
	private static final long serialVersionUID = -2443606312627986883L;
	private AlertEngineService ruleService;
	private AlertService alertService;

	public void setAlertService(AlertService alertService) {
		this.alertService = alertService;
	}

	/**
	 * The superclass constructor exports this object on an anonymous port, which is why
	 * construction can throw RemoteException.
	 */
	public AlertManageServiceImpl() throws RemoteException {
		super();

	}

	public void setAlertRuleService(AlertEngineService ruleService) {
		this.ruleService = ruleService;
	}

	@Override
	public AlertAction sendAction(AlertAction action) throws RemoteException {
		ruleService.execute(action);
		// Returns the same object it was given, carrying whatever state the engine left on it.
		return action;
	}

	@Override
	public void addActionLog(AlertActionLog log) {
		alertService.addActionLog(log);
	}

	@Override
	public void clearActionLog(long alertId, Date timeTo) {
		alertService.clearActionLog(alertId, timeTo);
	}

	@Override
	public Collection<AlertActionLog> queryActionLog(long alertId, Date timeTo, int pageSize) {
		return alertService.queryActionLog(alertId, timeTo, pageSize);
	}

	@Override
	public void sendProcessTool(String incidentNo, String accepter,String incidentDescription, String type,String vendor) {
		alertService.sendToProcessTool(incidentNo,accepter,incidentDescription,type,vendor);
	}

}
