/*
 * Applies a merge rule that folds an incoming alert event into an existing alert. The event is the
 * execution's base alert and the existing alert travels as the "alert" parameter, so getAlert
 * returns the parameter and getAlertEvent reads the base. execute updates a clone of the alert
 * through the engine, then removes the event.
 */
package com.hp.gdcc.tsportal.alertrule.domain;

import com.hp.gdcc.tsportal.alert.domain.Alert;
import com.hp.gdcc.tsportal.alert.domain.AlertEvent;
import com.hp.gdcc.tsportal.alertrule.service.AlertEngineService;

import java.util.Date;

public class AlertMergeExecution extends BasicAlertRuleExecution {

	public AlertMergeExecution(AlertMergeRule rule, AlertEvent event,
			Alert alert) {
		super(rule, event);
		setParam("alert", alert);
	}

	@Override
	public AlertMergeRule getRule() {
		return (AlertMergeRule) super.getRule();
	}

	@Override
	public Alert getAlert() {
		return (Alert) getParam("alert");
	}

	public AlertEvent getAlertEvent() {
		return super.getAlert();
	}

	@Override
	public void execute(AlertEngineService engine) {
		AlertMergeRule rule = this.getRule();
		AlertEvent alertEvent = this.getAlertEvent();

		Alert a =this.getAlert().clone();
		// severity -1 marks a recovery event; state 20 is recovered
		if (rule.isAutoRecover()&& alertEvent.getSeverity() == -1) {
			a.setState(Alert.STATE_RESOLVED);
			a.setCloseTime(new Date());
			// Links the recovery event to the alert it closes.
			alertEvent.setAlertId(a.getAlertId());
		} else {
			// The rule's updateAlert and updateTags flags are handed to Alert.update.
			a.update(alertEvent, rule.isUpdateAlert(), rule.isUpdateTags());
		}
		engine.update(a);
		engine.remove(alertEvent);
	}

}
