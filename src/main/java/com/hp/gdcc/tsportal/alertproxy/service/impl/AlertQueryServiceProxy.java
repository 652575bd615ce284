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
import com.hp.gdcc.tsportal.alertview.domain.AlertView;
import com.hp.gdcc.tsportal.alertview.service.AlertViewService;
import com.hp.itis.core2.procengine.services.RmiProxy;

import java.rmi.RemoteException;
import java.util.Collection;
import java.util.Date;

/**
 * Client-side AlertQueryService that mixes a remote stub with optional local services. Cache
 * queries, cache counts and alert lookups always go through the RmiProxy stub. Database queries,
 * events and incidents use the local AlertService or IncidentService when one is set, and fall
 * back to the stub when it is null. View-based calls need a local AlertViewService, with no remote
 * fallback, and then run the view's selector through this object's own cache methods, which are
 * remote.
 */
public class AlertQueryServiceProxy implements AlertQueryService {

	/**
	 * Stub from RmiProxy for the base URI given to the constructor; the no-argument constructor
	 * passes null.
	 */
	private AlertQueryService proxy;
	private AlertService alertService;
	private IncidentService incidentService;
	private AlertViewService alertViewService;

	public AlertQueryServiceProxy(String baseUri) {
		this.proxy = RmiProxy.newInstance(AlertQueryService.class, baseUri);
	}

	public AlertQueryServiceProxy() {
		this(null);
	}

	public void setAlertViewService(AlertViewService alertViewService) {
		this.alertViewService = alertViewService;
	}

	public void setAlertService(AlertService alertService) {
		this.alertService = alertService;
	}

	public void setIncidentService(IncidentService incidentService) {
		this.incidentService = incidentService;
	}

	@Override
	public Collection<Alert> queryFromCache(AlertSelector selector, Date updateTimeTo) throws RemoteException {
		return proxy.queryFromCache(selector, updateTimeTo);
	}

	@Override
	public Collection<Alert> queryFromDb(AdvancedAlertSelector selector, Date updateTimeTo) throws RemoteException {
		// The null check runs on every call, so setting alertService later switches from remote to
		// local without rebuilding the proxy. For example, a null service gives proxy.queryFromDb,
		// and a non-null one gives alertService.queryAlert.
		return alertService != null ? alertService.queryAlert(selector, updateTimeTo) : proxy
				.queryFromDb(selector, updateTimeTo);
	}

	@Override
	public AlertCountInfo countFromCache(AlertSelector selector) throws RemoteException {
		return proxy.countFromCache(selector);
	}

	@Override
	public AlertCountInfo countFromDb(AdvancedAlertSelector selector) throws RemoteException {
		return alertService != null ? alertService.countAlert(selector) : proxy.countFromDb(selector);
	}

	@Override
	public AlertCountInfo countByView(long viewEntryId, String userId) throws RemoteException {
		// Without setAlertViewService this throws NullPointerException; a view that is not found
		// returns null.
		AlertView view = alertViewService.getAlertView(viewEntryId, userId, null);
		if (view == null) {
			return null;
		}
		// Resolves the view locally but counts remotely through countFromCache.
		return countFromCache(view.getSelector());
	}

	@Override
	public Collection<Alert> queryByView(long viewEntryId, String userId, Date updateTimeTo) throws RemoteException {
		AlertView view = alertViewService.getAlertView(viewEntryId, userId, null);
		if (view == null) {
			return null;
		}
		return queryFromCache(view.getSelector(), updateTimeTo);
	}

	@Override
	public Collection<Alert> getAlerts(long... alertIds) throws RemoteException {
		// No local engine is held here, so alert lookups always go remote.
		return proxy.getAlerts(alertIds);
	}

	@Override
	public Collection<Alert> getRelatedAlerts(long alertId) throws RemoteException {
		return proxy.getRelatedAlerts(alertId);
	}

	@Override
	public Collection<AlertEvent> queryEvent(long alertId) throws RemoteException {
		return alertService != null ? alertService.queryEvent(alertId) : proxy.queryEvent(alertId);
	}

	@Override
	public Collection<Incident> getIncident(long... incidentIds) throws RemoteException {
		// The local IncidentService wins when set; otherwise the same id array is sent to the
		// remote getIncident.
		return incidentService != null ? incidentService.getIncident(incidentIds) : proxy.getIncident(incidentIds);
	}

	@Override
	public Collection<Incident> queryIncident(IncidentSelector incidentSelector) throws RemoteException {
		return incidentService != null ? incidentService.queryIncident(incidentSelector) : proxy
				.queryIncident(incidentSelector);
	}

	@Override
	public Collection<Incident> queryIncident(long alertId) throws RemoteException {
		// Makes the same choice as the other incident methods, keyed by alert id.
		return incidentService != null ? incidentService.queryIncident(alertId) : proxy.queryIncident(alertId);
	}
}
