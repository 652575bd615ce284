/*
 * Records one action applied to one alert as a plain bean: which action and of what type, on which
 * alert, when, by whom, with free comments and a parameter string. Every field starts at Java's
 * default (0 or null) until set.
 */
package com.hp.gdcc.tsportal.alert.domain;

import java.io.Serializable;
import java.util.Date;

/**
 * One entry per alert an action was applied to.
 */
public class AlertActionLog implements Serializable {

	private static final long serialVersionUID = 3417702856190424911L;

	/**
	 * actionId and alertId are both stored, so one action can be traced across the several alerts
	 * it touched.
	 */
	private long actionId;

	private String actionType;

	private long alertId;

	private Date actTime;

	private String operator;

	private String comments;

	/**
	 * paramStr is held as one opaque string; this class neither parses nor checks it.
	 */
	private String paramStr;

	public long getActionId() {
		return actionId;
	}

	public void setActionId(long actionId) {
		this.actionId = actionId;
	}

	public String getActionType() {
		return actionType;
	}

	public void setActionType(String actionType) {
		this.actionType = actionType;
	}

	public long getAlertId() {
		return alertId;
	}

	public void setAlertId(long alertId) {
		this.alertId = alertId;
	}

	public Date getActTime() {
		return actTime;
	}

	public void setActTime(Date actTime) {
		this.actTime = actTime;
	}

	public String getOperator() {
		return operator;
	}

	public void setOperator(String operator) {
		this.operator = operator;
	}

	public String getComments() {
		return comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	public String getParamStr() {
		return paramStr;
	}

	public void setParamStr(String paramStr) {
		this.paramStr = paramStr;
	}

	/**
	 * Only the two ids and the type are shown; times, operator, comments and paramStr are left
	 * out.
	 */
	public String toString() {
		return "[actionLog]actionId=" + actionId + ",actionType=" + actionType + ",alertId=" + alertId;
	}
}
