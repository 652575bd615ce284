/*
 * Applies one classify rule's replacement values to an alert event, marks the event classified and
 * passes it to the engine's update. Each field is changed only when the rule carries a value other
 * than its default marker.
 */
package com.hp.gdcc.tsportal.alertrule.domain;

import com.hp.gdcc.tsportal.alert.domain.AlertEvent;
import com.hp.gdcc.tsportal.alertrule.service.AlertEngineService;

public class AlertClassifyExecution extends BasicAlertRuleExecution {

	public AlertClassifyExecution(AlertClassifyRule rule, AlertEvent alert) {
		super(rule, alert);
	}

	@Override
	public AlertClassifyRule getRule() {
		return (AlertClassifyRule) super.getRule();
	}

	@Override
	public void execute(AlertEngineService engine) {
		AlertClassifyRule rule = getRule();
		AlertEvent alertEvent = getAlert();
		
		// Only a positive code is applied, so the default 0 leaves the alert code unchanged.
		if (rule.getNewAlertCode() > 0)
			alertEvent.setAlertCode(rule.getNewAlertCode());
		// The value -2 marks "no change", so any severity from -1 upward is written.
		if (rule.getNewSeverity() > -2)
			alertEvent.setSeverity(rule.getNewSeverity());
		

		if(rule.getNewTags() != null){
			// Any tag operation other than replace or remove, including an unknown value, falls
			// through to adding tags.
			if(rule.getTagOp()== AlertClassifyRule.TAG_OP_REPLACE)
				alertEvent.setTags(rule.getNewTags());
			else if (rule.getTagOp() == AlertClassifyRule.TAG_OP_REMOVE)
				alertEvent.removeTags(rule.getNewTags());
			else
				alertEvent.addTags(rule.getNewTags());
		}
		
		if (rule.getNewAppName() != null)
			alertEvent.setAppName(rule.getNewAppName());
		if (rule.getNewDevName() != null)
			alertEvent.setDevName(rule.getNewDevName());
		if (rule.getNewMessage() != null)
			alertEvent.setMessage(rule.getNewMessage());

		// The event is marked classified and sent to update even when the rule changed no field.
		alertEvent.setClassified(true);
		engine.update(alertEvent);
	}

}
