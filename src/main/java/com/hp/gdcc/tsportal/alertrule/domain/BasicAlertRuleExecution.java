/*
 * Pairs one alert rule with the alert event it is applied to, plus a map of named parameters that
 * can be set and read during execution. Subclasses supply the rest of AlertRuleExecution.
 * Executions sort in the reverse of their rules' order, and getMessage describes the rule type,
 * title, alert and any parameters in one line.
 */
package com.hp.gdcc.tsportal.alertrule.domain;

import com.hp.gdcc.tsportal.alert.domain.AlertEvent;
import com.hp.gdcc.tsportal.alertrule.model.AlertRuleEntityConvertor;

import java.util.HashMap;
import java.util.Map;

/**
 * AlertRuleExecution基础实现类
 *
 */
public abstract class BasicAlertRuleExecution implements AlertRuleExecution {

	private AlertRule rule;
	private AlertEvent alert;
	private Map<String,Object> params = new HashMap<String, Object>();
	
	public BasicAlertRuleExecution(AlertRule rule,AlertEvent alert) {
		this.rule = rule;
		this.alert = alert;
	}

	/* (non-Javadoc)
	 * @see com.hp.gdcc.tsportal.alertrule.domain.AlertRuleExecution#getAlert()
	 */
	@Override
	public AlertEvent getAlert() {
		return alert;
	}
	
	
	/* (non-Javadoc)
	 * @see com.hp.gdcc.tsportal.alertrule.domain.AlertRuleExecution#getParam(java.lang.String)
	 */
	@Override
	public Object getParam(String name) {
		return params.get(name);
	}
	
	
	/* (non-Javadoc)
	 * @see com.hp.gdcc.tsportal.alertrule.domain.AlertRuleExecution#getRule()
	 */
	@Override
	public AlertRule getRule() {
		return rule;
	}
	
	
	/* (non-Javadoc)
	 * @see com.hp.gdcc.tsportal.alertrule.domain.AlertRuleExecution#setParam(java.lang.String, java.lang.Object)
	 */
	@Override
	public void setParam(String name,Object value){
		params.put(name, value);
	}

	@Override
	public int compareTo(AlertRuleExecution o) {
		// The sign is flipped, so the execution whose rule sorts first among rules sorts last
		// here; a rule of priority 1 against one of priority 2 gives a positive result.
		return -rule.compareTo(o.getRule());//使用AlertRule的比较关系
	}
	
	@Override
	public String getMessage() {
		String s = AlertRuleEntityConvertor.instance.getRuleTypeName(rule.getClass())
				+ " rule '" + rule.getRuleTitle()
				+ "' is effecting on " + alert;
		// Parameters are appended only when at least one was set, in the map's own toString form
		// such as {key=value}.
		if(params.size()>0) s = s + " with params: "+params;
		return s;
	}

}
