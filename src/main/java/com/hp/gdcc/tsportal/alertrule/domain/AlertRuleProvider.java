/*
 * Keeps alert rules by id, with single add, update and lookup, bulk enable or remove by ids, and
 * listing either all rules or one rule class.
 */
package com.hp.gdcc.tsportal.alertrule.domain;

import java.util.Collection;

public interface AlertRuleProvider {
	public AlertRule getRule(long ruleId);

	public void addRule(AlertRule rule);

	public void updateRule(AlertRule rule);
	
	public void enableRules(boolean enabled, long... ruleIds);
	
	public void removeRules(long... ruleIds);

	public Collection<AlertRule> getAllRules();

	public Collection<AlertRule> getAllRules(Class<? extends AlertRule> type);
}
