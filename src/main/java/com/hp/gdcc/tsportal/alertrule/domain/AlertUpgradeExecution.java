/*
 * Applies an upgrade rule to one alert by changing the severity on a clone and sending that clone
 * to the engine as an update. Every run stamps the update and upgrade times and adds one to the
 * upgrade count. This happens even when the target leaves the severity unchanged.
 */
package com.hp.gdcc.tsportal.alertrule.domain;

import com.hp.gdcc.tsportal.alert.domain.Alert;
import com.hp.gdcc.tsportal.alertrule.service.AlertEngineService;

import java.util.Date;

public class AlertUpgradeExecution extends BasicAlertRuleExecution {
	public AlertUpgradeExecution(AlertUpgradeRule rule, Alert alert) {
		super(rule, alert);
	}

	@Override
	public AlertUpgradeRule getRule() {
		return (AlertUpgradeRule) super.getRule();
	}

	@Override
	public Alert getAlert() {
		return (Alert) super.getAlert();
	}

	@Override
	public void execute(AlertEngineService engine) {
		AlertUpgradeRule rule = this.getRule();
		Alert alert = this.getAlert();

		Alert a = alert.clone();
		// target 11 raises the severity by one, 12 lowers it by one, below 10 sets it directly
		if (rule.getTargetSeverity() == 11) {
			// Example: target 11 on severity 3 gives 4; on severity 4 the clamp below keeps 4.
			int severity = a.getSeverity() + 1;
			if (severity > 4)
				severity = 4;
			a.setSeverity(severity);
		} else if (rule.getTargetSeverity() == 12) {
			// Example: target 12 on severity 2 gives 1; on severity 0 the clamp below keeps 0.
			int severity = a.getSeverity() - 1;
			if (severity < 0)
				severity = 0;
			a.setSeverity(severity);
		} else if (rule.getTargetSeverity() < 10) {
			a.setSeverity(rule.getTargetSeverity());
		}

		// Reached for every target, including 10 and values above 12, which leave the severity as
		// it was.
		a.setUpdateTime(new Date());

		a.setUpgradeTime(new Date());
		a.setUpgradeCount(a.getUpgradeCount() + 1);
		engine.update(a);
	}

}
