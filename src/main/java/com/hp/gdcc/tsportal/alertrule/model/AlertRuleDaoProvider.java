/*
 * Exposes alert rules kept by an AlertRuleDao as domain AlertRule objects. Writes turn each rule
 * into an AlertRuleEntity with the shared convertor before handing it to the DAO, and reads turn
 * the returned entities back into rules.
 */
package com.hp.gdcc.tsportal.alertrule.model;

import com.hp.gdcc.tsportal.alertrule.dao.AlertRuleDao;
import com.hp.gdcc.tsportal.alertrule.dao.entity.AlertRuleEntity;
import com.hp.gdcc.tsportal.alertrule.domain.AlertRule;
import com.hp.gdcc.tsportal.alertrule.domain.AlertRuleProvider;

import java.util.ArrayList;
import java.util.Collection;

public class AlertRuleDaoProvider implements AlertRuleProvider {
	
	private AlertRuleDao alertRuleDao;
	private AlertRuleEntityConvertor convertor = AlertRuleEntityConvertor.instance;
	
	public AlertRuleDaoProvider(AlertRuleDao alertRuleDao) {
		this.alertRuleDao = alertRuleDao;
	}

	@Override
	public void addRule(AlertRule rule) {
		this.alertRuleDao.addRule(convertor.toEntity(rule));
	}

	@Override
	public void enableRules(boolean enabled, long... ruleIds) {
		// Ids and the enable flag need no conversion and go to the DAO as given.
		alertRuleDao.enableRules(enabled, ruleIds);
	}

	@Override
	public Collection<AlertRule> getAllRules() {
		Collection<AlertRule> rules = new ArrayList<AlertRule>();
		Collection<AlertRuleEntity> entities = alertRuleDao.getAllRules();
		for(AlertRuleEntity entity : entities)
			rules.add(convertor.fromEntity(entity));
		return rules;
	}

	@Override
	public Collection<AlertRule> getAllRules(Class<? extends AlertRule> type) {
		Collection<AlertRule> rules = new ArrayList<AlertRule>();
		// The class is first mapped to its stored type name, so the DAO filters on that string; a
		// class with no mapped name passes null.
		Collection<AlertRuleEntity> entities = alertRuleDao.getAllRules(convertor.getRuleTypeName(type));
		for(AlertRuleEntity entity : entities)
			rules.add(convertor.fromEntity(entity));
		return rules;
	}

	@Override
	public AlertRule getRule(long ruleId) {
		// A null entity from the DAO makes fromEntity throw a NullPointerException when it reads
		// the content.
		return convertor.fromEntity(alertRuleDao.getRule(ruleId));
	}

	@Override
	public void removeRules(long... ruleIds) {
		alertRuleDao.removeRules(ruleIds);
	}

	@Override
	public void updateRule(AlertRule rule) {
		alertRuleDao.updateRule(convertor.toEntity(rule));
	}

}
