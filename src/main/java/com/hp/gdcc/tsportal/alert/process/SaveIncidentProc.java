/*
 * Persists an incident through the incident service, choosing by state: active or sealed incidents
 * are saved, prepared ones are left alone, and any other state is updated. The typed execute
 * always returns true; the no-argument one returns false.
 */
package com.hp.gdcc.tsportal.alert.process;

import com.hp.gdcc.tsportal.alert.domain.Incident;
import com.hp.gdcc.tsportal.alert.service.IncidentService;
import com.hp.itis.core2.procengine.processes.DataProcess;

import org.apache.log4j.Logger;

public class SaveIncidentProc extends DataProcess {
	private static Logger log = Logger.getLogger(SaveIncidentProc.class);
	private IncidentService incidentService;

	public void setincidentService(IncidentService incidentService) {
		this.incidentService = incidentService;
	}

	@Override
	protected boolean execute() throws Exception {
		return false;
	}

	public boolean execute(Incident incident) {
		log.debug(incident + "[SaveIncidentProc execute begin]--"
				+ incident.getIncidentState());
		// Example: a sealed incident matches here and goes to saveIncident, never reaching the
		// update branch below.
		if ((incident.getIncidentState() == Incident.INCIDENT_ACTIVE)
				|| (incident.getIncidentState() == Incident.INCIDENT_SEAL)) {
			log.debug("[SaveIncidentProc execute insert]--[" + incident + ",state="
					+ incident.getIncidentState() + ",alertCount="
					+ incident.getAlertCount() + "]");
			this.incidentService.saveIncident(incident);
			return true;
		}
		// A prepared incident falls through both branches and nothing is written.
		if (incident.getIncidentState() != Incident.INCIDENT_PREPARE) {
			log.info("[SaveIncidentProc execute update]--[" + incident
					+ ",state=" + incident.getIncidentState() + "]");
			this.incidentService.updateIncident(incident);
			return true;
		}
		return true;
	}

	@Override
	protected void setup() throws Exception {
	}
}
