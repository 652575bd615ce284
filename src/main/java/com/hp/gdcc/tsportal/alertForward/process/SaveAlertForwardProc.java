/*
 * Process step that stores each alert forward event as an AlertForwardRecord through
 * alertForwardRecordService and logs it. getRecord copies the path's comment, id and type, the
 * incident's id, rule title and type, and the activating user. The no-argument execute returns
 * false and setup is empty. The service must be injected before execute(AlertForwardEvent) runs.
 */
package com.hp.gdcc.tsportal.alertForward.process;

import com.hp.gdcc.tsportal.alertrule.domain.forward.AlertForwardEvent;
import com.hp.gdcc.tsportal.alertrule.domain.forward.AlertForwardRecord;
import com.hp.gdcc.tsportal.alertrule.service.AlertForwardRecordService;
import com.hp.itis.core2.procengine.processes.DataProcess;

import org.apache.log4j.Logger;

public class SaveAlertForwardProc extends DataProcess{
	/**
	 * Messages go to AlertForwardProc's logger category, not this class's.
	 */
	private static Logger log = Logger.getLogger(AlertForwardProc.class);
	
	private AlertForwardRecordService alertForwardRecordService;

	public AlertForwardRecordService getAlertForwardRecordService() {
    	return alertForwardRecordService;
    }

	public void setAlertForwardRecordService(
            AlertForwardRecordService alertForwardRecordService) {
    	this.alertForwardRecordService = alertForwardRecordService;
    }

	@Override
    protected boolean execute() throws Exception {
	    return false;
    }
	
	public boolean execute(AlertForwardEvent forwardEvent){
		AlertForwardRecord af=getRecord(forwardEvent);
		alertForwardRecordService.addForwardRecord(af);
		log.info("[saveAlertForward process]"+af);
		
		// Returns true whenever addForwardRecord returns; exceptions from the service propagate to
		// the caller.
		return true;
	}
	
	private AlertForwardRecord getRecord(AlertForwardEvent fe){
		AlertForwardRecord afr=new AlertForwardRecord();
		
		afr.setComments(fe.getForwardPath().getForwardComment());
		// Joins the forward user string and destination with " & "; a null part appears as "null".
		afr.setForwardDestination(fe.getForwardPath().getForwardUser()+" & "+fe.getForwardPath().getForwardDestination());
		afr.setForwardPathId(fe.getForwardPath().getForwardPathId());
		afr.setForwardType(fe.getForwardPath().getForwardType());
		afr.setIncidentId(fe.getIncident().getIncidentId());
		afr.setIncidentTitle(fe.getIncident().getForwardRuleTitle());
		afr.setIncidentType(fe.getIncident().getIncidentType());
		afr.setSendBy(fe.getIncident().getActiveBy());
		
		return afr;
	}

	@Override
    protected void setup() throws Exception {
    }
}
