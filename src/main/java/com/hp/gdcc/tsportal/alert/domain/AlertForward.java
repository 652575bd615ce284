/*
 * A forward action whose target, title, content, incident type, tags and severity live in the
 * shared params map. The batch execute first logs each alert through the base class. It then
 * builds a sealed Incident, opens a clone of each alert against it, routes one forward event per
 * forward type parsed from the target, and finally inserts the incident through the engine.
 */
package com.hp.gdcc.tsportal.alert.domain;

import com.hp.gdcc.tsportal.alertrule.domain.AlertForwardPath;
import com.hp.gdcc.tsportal.alertrule.domain.forward.AlertForwardEvent;
import com.hp.gdcc.tsportal.alertrule.service.AlertEngineService;

import java.util.Date;
import java.util.List;
import java.util.Map;

public class AlertForward extends AlertAction {


	private static final long serialVersionUID = 7275673430667539539L;

	public static final String ACTION_TYPE = "forward";

	public AlertForward() {
		setActionType(ACTION_TYPE);
	}

	public String getTarget() {
		return (String) getParam("target");
	}

	public void setTarget(String target) {
		setParam("target", target);
	}

	public String getTitle() {
		return (String) getParam("title");
	}

	public void setTitle(String title) {
		setParam("title", title);
	}

	public String getContent() {
		return (String) getParam("content");
	}

	public void setContent(String content) {
		setParam("content", content);
	}

	public String getIncidentType() {
		return (String) getParam("incidentType");
	}

	public void setIncidentType(String incidentType) {
		setParam("incidentType", incidentType);
	}

	public String getTags() {
		return (String) getParam("tags");
	}

	public void setTags(String tags) {
		setParam("tags", tags);
	}

	/**
	 * setSeverity must be called first: an absent param unboxes null and throws
	 * NullPointerException.
	 */
	public int getSeverity() {
		return ((Integer) getParam("severity")).intValue();
	}

	public void setSeverity(int severity) {
		setParam("severity", severity);
	}

	@Override
	public void execute(AlertEngineService engine,List<Alert> alerts){
		// The base logs are written before incidentId is put in params, so their paramStr does not
		// include it.
		super.execute(engine, alerts);
		Incident incident=new Incident();
		incident.setForwardRuleTitle(getTitle());
		incident.setIncidentDescription(getContent());
		incident.setIncidentSeverity(getSeverity());
		incident.setIncidentType(getIncidentType());
		incident.setActiveBy(getOperator());
		incident.setActiveTime(new Date());
		incident.setSealTime(new Date());
		incident.setTags(getTags());
		incident.setIncidentState(Incident.INCIDENT_SEAL);
		// Stored before the params are copied into the var map, so the incident's variables
		// include its own id.
		setParam("incidentId",incident.getIncidentId());
		incident.getVarMap().putAll(getParams());
		for(Alert alert:alerts){
			Alert na=alert.clone();
			na.setState(Alert.STATE_OPENED);
			na.setOpenBy(getOperator());
			// An existing owner is kept; only an empty owner is set to the operator.
			if(na.getOwner()==null){
				na.setOwner(getOperator());
			}
			na.setOpenTime(new Date());
			na.setIncidentId(incident.getIncidentId());
			na.addComment(getOperator(), getContent());
			// Only the clone is updated and attached; the caller's alert objects are left
			// unchanged.
			engine.update(na);
			incident.addMandatoryAlert(na);
		}
		// With a null or empty target no routing happens, but the incident is still inserted
		// below.
		if(getTarget()!=null&&!"".equals(getTarget())){
			Map<String,String> ma=AlertForwardPath.getForwardConten(getTarget());
			for(String fType:ma.keySet()){
				// "<type>_d" keys hold the destination of "<type>"
				if(fType.indexOf("_d")>=0){
					continue;
				}
				AlertForwardPath fPath=new AlertForwardPath();
				fPath.setForwardPathId(-1L);
				fPath.setSendTag(0);
				fPath.setForwardPathTitle("Manual direct forwarding");
				fPath.setForwardType(fType);
				fPath.setForwardUser(ma.get(fType));
				fPath.setForwardDestination(ma.get(fType+"_d"));
				incident.setForwardRuleId(-1L);
				// Every route event carries the same incident object.
				AlertForwardEvent afe=new AlertForwardEvent();
				afe.setIncident(incident);
				afe.setForwardPath(fPath);
				engine.route(afe);
			}
		}
		// Runs after all route calls.
		engine.insert(incident);
	}
	

}
