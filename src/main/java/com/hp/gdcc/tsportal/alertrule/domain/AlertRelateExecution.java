/*
 * Records that one alert was caused by another. The affected alert is the base alert, and the
 * cause travels as the "causeAlert" parameter. execute sends two engine updates: first a clone of
 * the alert carrying the cause's id, then a clone of the cause marked as related.
 */
package com.hp.gdcc.tsportal.alertrule.domain;

import com.hp.gdcc.tsportal.alert.domain.Alert;
import com.hp.gdcc.tsportal.alertrule.service.AlertEngineService;

public class AlertRelateExecution extends BasicAlertRuleExecution {
	public AlertRelateExecution(AlertRelateRule rule, Alert alert,
			Alert causeAlert) {
		super(rule, alert);
		setParam("causeAlert", causeAlert);
	}

	@Override
	public AlertRelateRule getRule() {
		return (AlertRelateRule) super.getRule();
	}

	@Override
	public Alert getAlert() {
		return (Alert) super.getAlert();
	}

	public Alert getCauseAlert() {
		return (Alert) getParam("causeAlert");
	}

	@Override
	public void execute(AlertEngineService engine) {
		Alert alert = this.getAlert();
		Alert causeAlert = this.getCauseAlert();
		Alert a = alert.clone();
		a.setCauseAlertId(causeAlert.getAlertId());
		engine.update(a);
		// The variable is reused; the first clone has already been passed to engine.update.
		a = causeAlert.clone();
		a.setRelated(true);
		engine.update(a);
	}

}
