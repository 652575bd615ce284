/*
 * Remote contract, callable over Java RMI, for sending an alert action to be carried out and for
 * adding, listing and clearing the action log of an alert. It also forwards an incident to a
 * process tool, and every method may fail with RemoteException.
 */
package com.hp.gdcc.tsportal.alertproxy.service;

import com.hp.gdcc.tsportal.alert.domain.AlertAction;
import com.hp.gdcc.tsportal.alert.domain.AlertActionLog;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Collection;
import java.util.Date;

public interface AlertManageService extends Remote {
	public AlertAction sendAction(AlertAction action) throws RemoteException;

	public void addActionLog(AlertActionLog log) throws RemoteException;

	public Collection<AlertActionLog> queryActionLog(long alertId, Date timeTo, int pageSize) throws RemoteException;

	public void clearActionLog(long alertId, Date timeTo) throws RemoteException;

	public void sendProcessTool(String incidentNo,String accepter,String incidentDescription,String type,String vendor) throws RemoteException;
	
}
