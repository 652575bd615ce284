/*
 * Carries out a filter rule by flagging the alert as filtered and asking the engine to remove it.
 * The rule itself supplies no values.
 */
package com.hp.gdcc.tsportal.alertrule.domain;

import com.hp.gdcc.tsportal.alert.domain.AlertEvent;
import com.hp.gdcc.tsportal.alertrule.service.AlertEngineService;

public class AlertFilterExecution extends BasicAlertRuleExecution {

	public AlertFilterExecution(AlertFilterRule rule, AlertEvent alert) {
		super(rule, alert);
	}
	
	@Override
	public AlertFilterRule getRule() {
		return (AlertFilterRule) super.getRule();
	}

	@Override
	public void execute(AlertEngineService engine) {
		AlertEvent alertEvent = getAlert();
		// The flag is set before remove, so whatever the engine does with the removed event sees
		// it as filtered.
		alertEvent.setFiltered(true);
		engine.remove(alertEvent);
	}

}
