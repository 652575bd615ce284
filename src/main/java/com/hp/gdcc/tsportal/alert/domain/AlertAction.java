/*
 * An operator action applied to alerts, carrying its type, node, alert ids, comment, operator,
 * free-form parameters and a list of action logs. The batch execute runs the single-alert execute
 * for each alert, so a subclass that overrides the single-alert form changes batch behaviour too.
 * Each single-alert call builds one AlertActionLog, appends it to this action's log list and marks
 * the action done.
 */
package com.hp.gdcc.tsportal.alert.domain;

import com.hp.gdcc.tsportal.alertrule.service.AlertEngineService;
import com.hp.gdcc.tsportal.util.IdGenerator;
import com.hp.itis.core2.misc.StrUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AlertAction implements Serializable {

	private static final long serialVersionUID = -4254654449257263601L;

	private long actionId;

	private String actionType;

	private long nodeId;

	private long[] alertIds;

	private String comment;

	private String operator;

	private Date actTime;
	
	private boolean done;

	private Map<String, Object> params = new LinkedHashMap<String, Object>();

	private List<AlertActionLog> logs;
	
	/**
	 * One generator shared by every instance, so each construction draws a fresh id.
	 */
	private static IdGenerator idGenerator=IdGenerator.createGenerator();

	public AlertAction() {
		// The copy constructor also runs this, so a copy gets a new id and the current time rather
		// than the source's.
		actionId = idGenerator.generate();
		actTime = new Date();
		logs = new ArrayList<AlertActionLog>();
	}
	
	public AlertAction(AlertAction action) {
		this();
		actionType = action.actionType;
		nodeId = action.nodeId;
		// The alertIds array and, below, the logs list are shared with the source by reference, so
		// a log added to the copy also shows in the source. Params are copied entry by entry into
		// this action's own map.
		alertIds = action.alertIds;
		comment = action.comment;
		operator = action.operator;
		params.putAll(action.params);
		logs = action.logs;
	}

	public long getActionId() {
		return actionId;
	}
	
	public void setActionId(long actionId) {
		// Zero is ignored, so setting 0 keeps the generated id.
		if(actionId!=0)this.actionId = actionId;
	}

	public String getActionType() {
		return actionType;
	}

	public void setActionType(String actionType) {
		this.actionType = actionType;
	}

	public void setNodeId(long nodeId) {
		this.nodeId = nodeId;
	}

	public long getNodeId() {
		return nodeId;
	}

	public long[] getAlertIds() {
		return alertIds;
	}

	public void setAlertIds(long[] alertIds) {
		this.alertIds = alertIds;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getOperator() {
		return operator;
	}

	public void setOperator(String operator) {
		this.operator = operator;
	}

	public Date getActTime() {
		return actTime;
	}

	public void setActTime(Date actTime) {
		this.actTime = actTime;
	}

	public Map<String, Object> getParams() {
		return params;
	}

	public Object getParam(String name) {
		return params.get(name);
	}

	public void setParam(String name, Object value) {
		params.put(name, value);
	}

	public AlertActionLog[] getLogs() {
		// Returns a new array, so changes to it do not reach the internal list.
		return logs.toArray(new AlertActionLog[0]);
	}

	public void setLogs(AlertActionLog[] logs) {
		// Wrapped in a new ArrayList because the list from Arrays.asList is fixed-size and addLog
		// must be able to append to it.
		this.logs = new ArrayList<AlertActionLog>(Arrays.asList(logs));
	}

	public void addLog(AlertActionLog log) {
		logs.add(log);
	}

	public boolean isDone() {
		return done;
	}

	public void setDone(boolean done) {
		this.done = done;
	}

	public void execute(AlertEngineService engine,List<Alert> alerts){
		for(Alert alert:alerts){
			execute(engine,alert);
		}
		// Set even when the list is empty.
		this.done=true;
	}
	
	public AlertActionLog execute(AlertEngineService engine,Alert alert) {
		AlertActionLog log = new AlertActionLog();
		log.setActionType(getActionType());
		log.setActionId(getActionId());
		log.setActTime(new Date());
		log.setOperator(getOperator());
		log.setComments(getComment());
		log.setAlertId(alert.getAlertId());
		// With no params, the log's paramStr is left unset.
		if (this.params.size() > 0) {
			log.setParamStr(StrUtil.toString(this.params));
		}
		addLog(log);
		this.done=true;
		return log;
	}

}
