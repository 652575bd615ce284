/*
 * Remote read-only contract, callable over Java RMI, for alerts, their events and their incidents.
 * Alerts can be queried or counted in three ways: with a plain selector against a cache, with an
 * advanced selector against the database, or through a saved view that supplies the selector.
 */
package com.hp.gdcc.tsportal.alertproxy.service;

import com.hp.gdcc.tsportal.alert.domain.AdvancedAlertSelector;
import com.hp.gdcc.tsportal.alert.domain.Alert;
import com.hp.gdcc.tsportal.alert.domain.AlertCountInfo;
import com.hp.gdcc.tsportal.alert.domain.AlertEvent;
import com.hp.gdcc.tsportal.alert.domain.AlertSelector;
import com.hp.gdcc.tsportal.alert.domain.Incident;
import com.hp.gdcc.tsportal.alert.domain.IncidentSelector;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Collection;
import java.util.Date;

public interface AlertQueryService extends Remote {
	public Collection<Alert> queryFromCache(AlertSelector selector, Date updateTimeTo) throws RemoteException;

	public Collection<Alert> queryFromDb(AdvancedAlertSelector selector, Date updateTimeTo) throws RemoteException;

	public AlertCountInfo countFromCache(AlertSelector selector) throws RemoteException;

	public AlertCountInfo countFromDb(AdvancedAlertSelector selector) throws RemoteException;

	/**
	 * A view is resolved per user; in the implementations shown, an unknown view yields null
	 * rather than an empty result.
	 */
	public Collection<Alert> queryByView(long viewEntryId, String userId, Date updateTimeTo) throws RemoteException;

	public AlertCountInfo countByView(long viewEntryId, String userId) throws RemoteException;

	public Collection<AlertEvent> queryEvent(long alertId) throws RemoteException;

	public Collection<Alert> getAlerts(long... alertIds) throws RemoteException;

	public Collection<Alert> getRelatedAlerts(long alertId) throws RemoteException;

	/**
	 * 根据障碍ID批量查询障碍对象。
	 * @param incidentId
	 */
	public Collection<Incident> getIncident(long... incidentId) throws RemoteException;

	/**
	 * 根据条件批量查询障碍对象。
	 * @param incidentSelector
	 */
	public Collection<Incident> queryIncident(IncidentSelector incidentSelector)  throws RemoteException;

	/**
	 * Lists the incidents linked to one alert id. Although it is declared without public,
	 * interface methods are public anyway.
	 */
	Collection<Incident> queryIncident(long alertId) throws RemoteException;
}
