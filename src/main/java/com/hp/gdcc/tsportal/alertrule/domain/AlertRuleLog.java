package com.hp.gdcc.tsportal.alertrule.domain;

import java.io.Serializable;
import java.util.Date;

/**
 * One line written by a rule in log or debug mode. The log time is the moment the log is built.
 */
public class AlertRuleLog implements Serializable {

	private static final long serialVersionUID = -2716405829370351168L;

	private long ruleId;
	private String ruleTitle;
	private String ruleType;
	private boolean debug;
	private String message;
	/**
	 * The alert id, or the event id when the rule ran on an event.
	 */
	private long alertId;
	private Date logTime = new Date();

	public long getRuleId() {
		return ruleId;
	}

	public void setRuleId(long ruleId) {
		this.ruleId = ruleId;
	}

	public String getRuleTitle() {
		return ruleTitle;
	}

	public void setRuleTitle(String ruleTitle) {
		this.ruleTitle = ruleTitle;
	}

	public String getRuleType() {
		return ruleType;
	}

	public void setRuleType(String ruleType) {
		this.ruleType = ruleType;
	}

	public boolean isDebug() {
		return debug;
	}

	public void setDebug(boolean debug) {
		this.debug = debug;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public long getAlertId() {
		return alertId;
	}

	public void setAlertId(long alertId) {
		this.alertId = alertId;
	}

	public Date getLogTime() {
		return logTime;
	}

	public void setLogTime(Date logTime) {
		this.logTime = logTime;
	}

}
