/*
 * Builds an AlertForwardRule with five sub-conditions, converts it to an AlertRuleEntity with
 * AlertRuleEntityConvertor and stores it through the injected AlertRuleDao. testLoadRule reads
 * rule 123 back and converts it the other way, so it depends on that row existing. convert and
 * main do only the object-to-entity conversion and print the content. They use no database and no
 * Spring context.
 */
package com.hp.gdcc.tsportal.alertrule.dao.impl;

import com.hp.gdcc.tsportal.alertrule.dao.AlertRuleDao;
import com.hp.gdcc.tsportal.alertrule.dao.entity.AlertRuleEntity;
import com.hp.gdcc.tsportal.alertrule.domain.AlertForwardRule;
import com.hp.gdcc.tsportal.alertrule.domain.AlertForwardRuleCondition;
import com.hp.gdcc.tsportal.alertrule.model.AlertRuleEntityConvertor;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.springframework.test.AbstractDependencyInjectionSpringContextTests;

public class AlertForwardRuleCreateTest extends AbstractDependencyInjectionSpringContextTests {
	private AlertRuleDao alertRuleDao ;	
	protected String[] getConfigLocations() {
		return new String[] { 
		        "spring/platform.xml", 
		        "spring/alert-engine-test.xml"};
	}
	
	
	
	public AlertRuleDao getAlertRuleDao() {
		return alertRuleDao;
	}



	public void setAlertRuleDao(AlertRuleDao alertRuleDao) {
		this.alertRuleDao = alertRuleDao;
	}



	public void testAddForwardRule(){
		// Deletes any earlier rule 123 first, so each run inserts the fixed id into a clean state.
		alertRuleDao.removeRules(123l);
		AlertForwardRule rule = new AlertForwardRule();
		rule.setRuleId(123);
		rule.setRuleTitle("demo-test");
		rule.setPriority(1);
		rule.setEnabled(true);
		rule.setCreateTime(new Date());
		rule.setUpdateTime(new Date());
		rule.setExclusive(true);
		rule.setAlertCode("3");
		rule.setLifeCycleStr("20s");
		rule.setSendCycleStr("10s");
		rule.setForwardType("EMAIL");
		rule.setForwardDestination("test.user@mail.example");
		
		List<AlertForwardRuleCondition>  subConditions=new ArrayList<AlertForwardRuleCondition>();
		// Builds conditions with alert codes "0" to "4". Only i = 3 and 4 pass i>2, so codes "3"
		// and "4" are mandatory and the other three keep the default.
		for(int i=0;i<5;i++){
			AlertForwardRuleCondition ac=new AlertForwardRuleCondition();
			ac.setAlertCode(String.valueOf(i));
			if(i>2){
				ac.setIsMandatory(true);//必选条件
			}
			subConditions.add(ac);
		}
		rule.setSubConditions(subConditions);
		
		// The entity carries the rule in serialized form in its content, which is what addRule
		// stores.
		AlertRuleEntity ruleEntity=AlertRuleEntityConvertor.instance.toEntity(rule);
		alertRuleDao.addRule(ruleEntity);
		System.out.println("----[end]");
		try {
			Thread.sleep(3000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
	
	
	
	
	public void testLoadRule(){
		// If no rule 123 exists, ae is null and the next line throws NullPointerException, so run
		// testAddForwardRule first.
		AlertRuleEntity ae=alertRuleDao.getRule(123);
		System.out.println(ae.getContent());
		// The cast assumes the stored content converts back to a forward rule. Printing the
		// lifecycle value beside its string shows whether "20s" survived the round trip.
		AlertForwardRule a=(AlertForwardRule) AlertRuleEntityConvertor.instance.fromEntity(ae);
		System.out.println(a.getLifeCycle()+"]---["+a.getLifeCycleStr());
	}
	/**
	 * Same rule as testAddForwardRule but with no alert code set. Lacking the "test" prefix, JUnit
	 * does not run it.
	 */
	public void convert(){
		AlertForwardRule rule = new AlertForwardRule();
		rule.setRuleId(123);
		rule.setRuleTitle("demo-test");
		rule.setPriority(1);
		rule.setEnabled(true);
		rule.setCreateTime(new Date());
		rule.setUpdateTime(new Date());
		rule.setExclusive(true);
		rule.setLifeCycleStr("20s");
		rule.setSendCycleStr("10s");
		rule.setForwardType("EMAIL");
		rule.setForwardDestination("test.user@mail.example");
		
		List<AlertForwardRuleCondition>  subConditions=new ArrayList<AlertForwardRuleCondition>();
		for(int i=0;i<5;i++){
			AlertForwardRuleCondition ac=new AlertForwardRuleCondition();
			ac.setAlertCode(String.valueOf(i));
			if(i>2){
				ac.setIsMandatory(true);//必选条件
			}
			subConditions.add(ac);
		}
		rule.setSubConditions(subConditions);
		AlertRuleEntity ruleEntity=AlertRuleEntityConvertor.instance.toEntity(rule);
		System.out.println("--"+ruleEntity.getContent());
	}
	public static void main(String[] arg){
		// The instance is created without Spring, so alertRuleDao stays null. convert never
		// touches it, so this still runs.
		AlertForwardRuleCreateTest af=new AlertForwardRuleCreateTest();
		af.convert();
	}
}
