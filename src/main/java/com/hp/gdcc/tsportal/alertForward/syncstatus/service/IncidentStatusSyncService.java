/*
 * Contract for applying one incoming order id or status update to incidents.
 */
package com.hp.gdcc.tsportal.alertForward.syncstatus.service;

import com.hp.gdcc.tsportal.alertForward.syncstatus.IncidentStatus;

public interface IncidentStatusSyncService {
	
	public void updateIncident(IncidentStatus iStatus);
}
