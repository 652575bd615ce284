/*
 * Converts alert rules to and from their stored entity form. Shared fields are copied into entity
 * columns, and the whole rule is also written as XML with XStream, using a short name from a fixed
 * type table as both the XML element and the stored rule type. Reading parses the XML back, then
 * overwrites the shared fields from the columns. One instance is shared.
 */
package com.hp.gdcc.tsportal.alertrule.model;

import com.hp.gdcc.tsportal.alertrule.dao.entity.AlertRuleEntity;
import com.hp.gdcc.tsportal.alertrule.domain.AlertClassifyRule;
import com.hp.gdcc.tsportal.alertrule.domain.AlertFilterRule;
import com.hp.gdcc.tsportal.alertrule.domain.AlertForwardRule;
import com.hp.gdcc.tsportal.alertrule.domain.AlertMergeRule;
import com.hp.gdcc.tsportal.alertrule.domain.AlertRecoverRule;
import com.hp.gdcc.tsportal.alertrule.domain.AlertRelateRule;
import com.hp.gdcc.tsportal.alertrule.domain.AlertRule;
import com.hp.gdcc.tsportal.alertrule.domain.AlertUpgradeRule;
import com.hp.gdcc.tsportal.alertrule.domain.BasicAlertRule;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.converters.javabean.JavaBeanConverter;
import com.thoughtworks.xstream.io.xml.DomDriver;

import java.util.HashMap;
import java.util.Map;

public class AlertRuleEntityConvertor {

	private XStream xstream;
	private Map<String, Class<? extends AlertRule>> ruleTypes = new HashMap<String, Class<? extends AlertRule>>();

	public final static AlertRuleEntityConvertor instance = new AlertRuleEntityConvertor();
	
	private AlertRuleEntityConvertor() {
		ruleTypes.put("alert-filter", AlertFilterRule.class);
		ruleTypes.put("alert-merge", AlertMergeRule.class);
		ruleTypes.put("alert-relate", AlertRelateRule.class);
		ruleTypes.put("alert-upgrade", AlertUpgradeRule.class);
		ruleTypes.put("alert-recover", AlertRecoverRule.class);
		ruleTypes.put("alert-classify", AlertClassifyRule.class);
		ruleTypes.put("alert-forward", AlertForwardRule.class);

		xstream = new XStream(new DomDriver());
		// The bean converter reads and writes every AlertRule subtype through its getters and
		// setters rather than its fields.
		xstream.registerConverter(new JavaBeanConverter(xstream.getMapper()) {
			@SuppressWarnings("rawtypes")
			public boolean canConvert(Class type) {
				return  AlertRule.class.isAssignableFrom(type);
			}
		});

		// Each alias makes that name the XML element for its class, when writing and when reading.
		for (String type : ruleTypes.keySet())
			xstream.alias(type, ruleTypes.get(type));
	}

	public Class<? extends AlertRule> getRuleType(String typeName) {
		// Returns null for a name not in the table.
		return ruleTypes.get(typeName);
	}
	
	public String getRuleTypeName(Class<? extends AlertRule> ruleType) {
		// Matching is by assignability, so a subclass of a mapped class gets that class's name. If
		// several mapped classes fit, HashMap iteration order picks the name, and an unmapped
		// class gets null.
		for(String type : ruleTypes.keySet())
			if(ruleTypes.get(type).isAssignableFrom(ruleType))
				return type;
		return null;
	}
	
	public AlertRuleEntity toEntity(AlertRule rule) {
		AlertRuleEntity entity = new AlertRuleEntity();
		entity.setRuleId(rule.getRuleId());
		entity.setTitle(rule.getRuleTitle());
		entity.setRuleType(getRuleTypeName(rule.getClass()));
		entity.setEnabled(rule.isEnabled());
		entity.setExclusive(rule.isExclusive());
		entity.setPriority(rule.getPriority());
		entity.setNodeType(rule.getNodeType());
		entity.setDomain(rule.getDomain());
		entity.setCreateTime(rule.getCreateTime());
		entity.setUpdateTime(rule.getUpdateTime());
		String xml = xstream.toXML(rule);
		entity.setContent(xml);
		return entity;
	}

	public AlertRule fromEntity(AlertRuleEntity entity) {
		// The XML must describe a BasicAlertRule subtype or the cast throws ClassCastException;
		// the column values then replace whatever the XML held for the same fields.
		BasicAlertRule rule = (BasicAlertRule) xstream.fromXML(entity.getContent());
		rule.setRuleId(entity.getRuleId());
		rule.setRuleTitle(entity.getTitle());
		rule.setEnabled(entity.isEnabled());
		rule.setExclusive(entity.isExclusive());
		rule.setPriority(entity.getPriority());
		rule.setNodeType(entity.getNodeType());
		rule.setDomain(entity.getDomain());
		rule.setCreateTime(entity.getCreateTime());
		rule.setUpdateTime(entity.getUpdateTime());
		return rule;
	}

}
