/*
 * Single-method callback that receives an AlertRuleExecution to act on.
 */
package com.hp.gdcc.tsportal.alertrule.domain;

public interface AlertRuleExecutable {
	public void execute(AlertRuleExecution execution);
}
