/*
 * Process step that records an alert rule log through the rule service. The typed execute overload
 * does the work, and the no-argument one always reports false.
 */
package com.hp.gdcc.tsportal.alert.process;

import com.hp.gdcc.tsportal.alertrule.domain.AlertRuleLog;
import com.hp.gdcc.tsportal.alertrule.service.AlertRuleService;
import com.hp.itis.core2.procengine.processes.DataProcess;

public class SaveAlertRuleLogProc extends DataProcess {
	private AlertRuleService alertRuleService;

	public void setAlertRuleService(AlertRuleService alertRuleService) {
		this.alertRuleService = alertRuleService;
	}

	@Override
	protected boolean execute() throws Exception {
		return false;
	}

	public boolean execute(AlertRuleLog log) throws Exception {
		// Errors from the service propagate.
		alertRuleService.addRuleLog(log);
		return true;
	}

	@Override
	protected void setup() throws Exception {
	}

}
