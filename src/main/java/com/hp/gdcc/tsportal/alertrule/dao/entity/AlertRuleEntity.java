/*
 * Carries one stored rule between the database mapping and the rule code as plain get/set
 * properties. There are no checks and no defaults beyond Java's own: 0, false and null.
 */
package com.hp.gdcc.tsportal.alertrule.dao.entity;

import java.util.Date;

/**
 * One stored rule: the columns the rule is found by, and the whole rule as XStream XML in content.
 */
public class AlertRuleEntity {

	/**
	 * ruleId is 0 on a new entity; nothing here assigns an id.
	 */
	private long ruleId;
	private String title;
	private String ruleType;
	private boolean enabled;
	private boolean exclusive;
	/**
	 * priority is a plain int with no range check here; how it orders rules is up to the code that
	 * reads it.
	 */
	private int priority;
	private String nodeType;
	private String domain;
	/**
	 * Callers must set createTime and updateTime themselves; neither is stamped here, unlike
	 * Alert, which stamps its own updateTime on construction.
	 */
	private Date createTime;
	private Date updateTime;
	/**
	 * content is the whole rule, and the columns beside it are copies kept for finding rules.
	 * Nothing in this class keeps them in step with content.
	 */
	private String content;

	public long getRuleId() {
		return ruleId;
	}

	public void setRuleId(long ruleId) {
		this.ruleId = ruleId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getRuleType() {
		return ruleType;
	}

	public void setRuleType(String ruleType) {
		this.ruleType = ruleType;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean isExclusive() {
		return exclusive;
	}

	public void setExclusive(boolean exclusive) {
		this.exclusive = exclusive;
	}

	public int getPriority() {
		return priority;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public String getNodeType() {
		return nodeType;
	}

	public void setNodeType(String nodeType) {
		this.nodeType = nodeType;
	}

	public String getDomain() {
		return domain;
	}

	public void setDomain(String domain) {
		this.domain = domain;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public Date getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

}
