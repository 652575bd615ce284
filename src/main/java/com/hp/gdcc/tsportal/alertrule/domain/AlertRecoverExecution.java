/*
 * Turns a matched recover rule into an AlertRecover action for one alert. It copies the rule's
 * resolved, recoverAll and clearOut flags onto the action and hands it to the engine with insert.
 * The alert object itself is not modified here.
 */
package com.hp.gdcc.tsportal.alertrule.domain;

import com.hp.gdcc.tsportal.alert.domain.Alert;
import com.hp.gdcc.tsportal.alert.domain.AlertRecover;
import com.hp.gdcc.tsportal.alertrule.service.AlertEngineService;

public class AlertRecoverExecution extends BasicAlertRuleExecution {
	public AlertRecoverExecution(AlertRecoverRule rule, Alert alert) {
		super(rule, alert);
	}

	@Override
	public AlertRecoverRule getRule() {
		return (AlertRecoverRule) super.getRule();
	}

	@Override
	public Alert getAlert() {
		return (Alert) super.getAlert();
	}

	@Override
	public void execute(AlertEngineService engine) {
		AlertRecoverRule rule = this.getRule();
		Alert alert = this.getAlert();

		AlertRecover action = new AlertRecover();
		// A one-element array: each execution covers exactly the alert it was created for.
		action.setAlertIds(new long[] { alert.getAlertId() });
		action.setResolved(rule.isResolved());
		action.setRecoverAll(rule.isRecoverAll());
		action.setClearOut(rule.isClearOut());
		engine.insert(action);
	}

	public static void main(String[] args) throws Exception {
		System.out.println();
	}

}
