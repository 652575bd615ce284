/*
 * Passes one externally synced order status to IncidentStatusSyncService, which updates the
 * matching incident.
 */
package com.hp.gdcc.tsportal.alertForward.syncstatus;

import com.hp.gdcc.tsportal.alertForward.syncstatus.service.IncidentStatusSyncService;
import com.hp.itis.core2.procengine.processes.DataProcess;

import org.apache.log4j.Logger;

/**
*用于将外部工单状态同步到UOP中的过程。
*同步工单状态或者工单号到故障
*
 */
public class IncidentStatusSyncProc extends DataProcess {
	private static Logger log=Logger.getLogger(IncidentStatusSyncProc.class);
	private IncidentStatusSyncService incidentStatusSyncService;
	public IncidentStatusSyncService getIncidentStatusSyncService() {
		return incidentStatusSyncService;
	}

	/**
	 * This must be set before execute(IncidentStatus) runs; otherwise the call throws
	 * NullPointerException.
	 */
	public void setIncidentStatusSyncService(IncidentStatusSyncService incidentStatusSyncService) {
		this.incidentStatusSyncService = incidentStatusSyncService;
	}

	@Override
	protected boolean execute() throws Exception {
		return false;
	}
	
	/**
	 * Returns true once updateIncident returns normally, and exceptions from the service propagate
	 * to the caller.
	 */
	public boolean execute(IncidentStatus incidentStatus ) {
		log.debug("[IncidentStatusSyncProc execute begin]--" + incidentStatus);
		incidentStatusSyncService.updateIncident(incidentStatus);
		log.debug("[IncidentStatusSyncProc execute end]--" + incidentStatus);
		return true;
	}

	@Override
	protected void setup() throws Exception {
	}

}
