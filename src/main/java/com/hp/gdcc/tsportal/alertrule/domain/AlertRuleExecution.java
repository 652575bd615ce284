/*
 * Pairs a rule with the alert event it matched, carries extra objects as named parameters, and
 * performs the rule's effect through execute against the engine.
 */
package com.hp.gdcc.tsportal.alertrule.domain;

import com.hp.gdcc.tsportal.alert.domain.AlertEvent;
import com.hp.gdcc.tsportal.alertrule.service.AlertEngineService;

public interface AlertRuleExecution extends Comparable<AlertRuleExecution> {
	public AlertEvent getAlert();

	public AlertRule getRule();

	public Object getParam(String name);

	public void setParam(String name, Object value);

	public String getMessage();

	public void execute(AlertEngineService engine);
}
