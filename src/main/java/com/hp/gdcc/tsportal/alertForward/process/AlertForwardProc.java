/*
 * Process step that turns an alert forward event into a CommonMessage and passes it on through
 * value. execute(AlertForwardEvent) collects the incident's variables plus its type, severity and
 * rule id, and adds entries that depend on the path's forward type. It then asks
 * commonMessageService to render the message under the rootPath read from session and process
 * parameters. The no-argument execute returns false and setup is empty. commonMessageService must
 * be injected before execute runs.
 */
package com.hp.gdcc.tsportal.alertForward.process;

import com.hp.gdcc.tsportal.alertrule.domain.AlertForwardPath;
import com.hp.gdcc.tsportal.alertrule.domain.forward.AlertForwardEvent;
import com.hp.gdcc.tsportal.distributor.message.CommonMessage;
import com.hp.gdcc.tsportal.util.IdGenerator;
import com.hp.itis.core2.procengine.processes.DataProcess;
import com.hp.itis.core2.vars.CombinedVars;
import com.hp.itis.core2.vars.CommDataVars;
import com.hp.itis.core2.vars.IVars;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

public class AlertForwardProc extends DataProcess{
	private static Logger log = Logger.getLogger(AlertForwardProc.class);
	
	private CommonMessageService commonMessageService;
	
	protected static IdGenerator idGenerator = IdGenerator.createGenerator();
	
	@Override
    protected boolean execute() throws Exception {
	    return false;
    }

	public CommonMessageService getCommonMessageService() {
    	return commonMessageService;
    }

	public void setCommonMessageService(CommonMessageService commonMessageService) {
    	this.commonMessageService = commonMessageService;
    }

	@Override
    protected void setup() throws Exception {
    }
	
	public boolean execute(AlertForwardEvent forwardEvent) {
		// Lookups consult both the session variables and this process's params.
		IVars vars = new CombinedVars(new IVars[] { session().vars(),new CommDataVars(params)});
		
		// A missing rootPath becomes the string "null" through String.valueOf.
		String rootPath=String.valueOf(vars.get("rootPath"));
		
		log.info(" "+forwardEvent);
		log.info("alertForwardProc ForwardRuleId="+forwardEvent.getIncident().getForwardRuleId());
		
		Map<String,Object> varMap=new HashMap<String,Object>();
		// Copying into a new map keeps the puts below out of the incident's own map.
		varMap.putAll(forwardEvent.getIncident().getVarMap());
		
		AlertForwardPath af = forwardEvent.getForwardPath();
		varMap.put("incidentType", forwardEvent.getIncident().getIncidentType());
		varMap.put("incidentSeverity", forwardEvent.getIncident().getIncidentSeverity());
		varMap.put("incidentRuleId",forwardEvent.getIncident().getForwardRuleId());
		
		// Email adds ttl only when it is set, SMS adds nothing, EOMS adds the mandatory and
		// optional alert sets, and other types add nothing.
		if (af.getForwardType().equals("Email")) {
			if(vars.get("ttl")!=null)
				varMap.put("ttl",vars.get("ttl"));
		} else if (af.getForwardType().equals("SMS")) {
			
		} else if (af.getForwardType().equals("EOMS")) {
			varMap.put("mandatoryAlerts", forwardEvent.getIncident().getMandatoryAlertSet());
			varMap.put("optionalAlerts", forwardEvent.getIncident().getOptionalAlertSet());
		}
		
		CommonMessage cmm = commonMessageService.convertMessage(rootPath, forwardEvent,varMap);
		// no message when the template could not be rendered
		if (cmm == null)
			return false;
		log.info("CommonMessage["+cmm.toString()+"] generate! ");
		log.debug("to:"+cmm.getTo()+" & "+cmm.getToUserIds()+" ,content[ "+cmm.getContent()+"]");
		
		value(cmm);
		
		return true;
	}
}
