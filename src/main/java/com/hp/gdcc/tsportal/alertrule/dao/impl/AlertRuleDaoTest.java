/*
 * Runs the AlertRuleDao wired from the two Spring XML files through a whole life cycle of rule
 * 123: add, read, update, copy to 124, enable, then remove both. The tests share database state
 * and depend on one another, so each one assumes the earlier ones have already run. For example,
 * testGetRule needs the row from testAddRule, and testGetAllRules counts "alert-filter" rules that
 * exist only after testUpdateRule.
 */
package com.hp.gdcc.tsportal.alertrule.dao.impl;

import com.hp.gdcc.tsportal.alertrule.dao.AlertRuleDao;
import com.hp.gdcc.tsportal.alertrule.dao.entity.AlertRuleEntity;

import java.util.Collection;
import java.util.Date;

import org.springframework.test.AbstractDependencyInjectionSpringContextTests;

public class AlertRuleDaoTest extends
		AbstractDependencyInjectionSpringContextTests {

	/**
	 * Filled through setAlertRuleDao by the Spring test base class from the contexts listed in
	 * getConfigLocations, before any test body runs.
	 */
	private AlertRuleDao alertRuleDao;

	@Override
	protected String[] getConfigLocations() {
		return new String[] { "spring/platform.xml",
				"spring/alert-engine-test.xml" };
	}

	public AlertRuleDao getAlertRuleDao() {
		return alertRuleDao;
	}

	public void setAlertRuleDao(AlertRuleDao alertRuleDao) {
		this.alertRuleDao = alertRuleDao;
	}

	/**
	 * Creates the fixture row with id 123 that every later test reads. Its values are the ones
	 * testGetRule asserts.
	 */
	public void testAddRule() {
		AlertRuleEntity rule = new AlertRuleEntity();
		rule.setRuleId(123);
		rule.setPriority(1);
		rule.setEnabled(false);
		rule.setRuleType("alert-merge");
		rule.setCreateTime(new Date());
		rule.setUpdateTime(new Date());
		rule.setContent("<alert-merge/>");
		rule.setExclusive(true);

		alertRuleDao.addRule(rule);
	}

	public void testGetRule() {
		AlertRuleEntity rule = alertRuleDao.getRule(123);

		assertNotNull(rule);
		assertEquals(123, rule.getRuleId());
		assertEquals(1, rule.getPriority());
		assertEquals(false, rule.isEnabled());
		assertEquals("alert-merge", rule.getRuleType());
		assertEquals("<alert-merge/>", rule.getContent());
		assertEquals(true, rule.isExclusive());
	}
	
	/**
	 * Changes the type and content, then reads the rule back so the assertions check what was
	 * stored rather than the in-memory object.
	 */
	public void testUpdateRule(){
		AlertRuleEntity rule = alertRuleDao.getRule(123);
		rule.setRuleType("alert-filter");
		rule.setContent("<alert-filter/>");
		alertRuleDao.updateRule(rule);
		
		rule = alertRuleDao.getRule(123);
		assertEquals("alert-filter", rule.getRuleType());
		assertEquals("<alert-filter/>", rule.getContent());
	}
	
	/**
	 * Re-adds the updated rule 123 under id 124, so two "alert-filter" rules exist and the size
	 * check can pass.
	 */
	public void testGetAllRules(){
		AlertRuleEntity rule = alertRuleDao.getRule(123);
		rule.setRuleId(124);
		alertRuleDao.addRule(rule);
		
		Collection<AlertRuleEntity> rules = alertRuleDao.getAllRules("alert-filter");
		assertTrue(rules.size() > 1);
	}
	
	/**
	 * Enables both ids but asserts only rule 123.
	 */
	public void testEnableRules(){
		alertRuleDao.enableRules(true, 123, 124);
		
		AlertRuleEntity rule = alertRuleDao.getRule(123);
		assertEquals(true, rule.isEnabled());
	}
	
	/**
	 * Expects getRule to return null once a rule has been deleted.
	 */
	public void testRemoveRules(){
		alertRuleDao.removeRules(123, 124);
		
		AlertRuleEntity rule = alertRuleDao.getRule(123);
		assertNull(rule);
		
		rule = alertRuleDao.getRule(124);
		assertNull(rule);
	}

}
