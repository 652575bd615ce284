/*
 * Client-side AlertManageService in which only sendAction crosses RMI, through a stub that
 * RmiProxy builds for the given base URI. The log and process-tool methods call a locally injected
 * AlertService, so that setter must run before them or they fail with NullPointerException.
 */
package com.hp.gdcc.tsportal.alertproxy.service.impl;

import com.hp.gdcc.tsportal.alert.domain.AlertAction;
import com.hp.gdcc.tsportal.alert.domain.AlertActionLog;
import com.hp.gdcc.tsportal.alert.service.AlertService;
import com.hp.gdcc.tsportal.alertproxy.service.AlertManageService;
import com.hp.itis.core2.procengine.services.RmiProxy;

import java.rmi.RemoteException;
import java.util.Collection;
import java.util.Date;

public class AlertManageServiceProxy implements AlertManageService {

	/**
	 * Remote stub created once in the constructor and used only by sendAction.
	 */
	private AlertManageService proxy;
	private AlertService alertService;
	
	public void setAlertService(AlertService alertService) {
		this.alertService = alertService;
	}
	
	public AlertManageServiceProxy(String baseUri) {
		this.proxy = RmiProxy.newInstance(AlertManageService.class, baseUri);
	}
	
	public AlertManageServiceProxy(){
		this(null);
	}
	
	@Override
	public AlertAction sendAction(AlertAction action) throws RemoteException {
		return proxy.sendAction(action);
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
	public void sendProcessTool(String incidentNo, String accepter,String incidentDescription, String type,String vendor)
			throws RemoteException {
		// Runs locally like the log methods; the remote sendProcessTool is not called.
		alertService.sendToProcessTool(incidentNo,accepter,incidentDescription,type,vendor);
	}

}
