/*
 * Remote contract, callable over Java RMI, for administering alert rules and the data attached to
 * them. That data covers tags, forward paths and their links to rules, forward records, rule logs,
 * message templates, and incident types with child types. Methods that take long... accept any
 * number of ids, including none, for bulk work. Every method may fail with RemoteException.
 */
package com.hp.gdcc.tsportal.alertproxy.service;

import com.hp.gdcc.tsportal.alert.domain.AlertTag;
import com.hp.gdcc.tsportal.alert.domain.IncidentType;
import com.hp.gdcc.tsportal.alertForward.process.TemplateClass;
import com.hp.gdcc.tsportal.alertrule.domain.AlertForwardPath;
import com.hp.gdcc.tsportal.alertrule.domain.AlertForwardPathSelector;
import com.hp.gdcc.tsportal.alertrule.domain.AlertRule;
import com.hp.gdcc.tsportal.alertrule.domain.AlertRuleLog;
import com.hp.gdcc.tsportal.alertrule.domain.forward.AlertForwardRecord;
import com.hp.gdcc.tsportal.alertrule.domain.forward.AlertForwardRecordSelector;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Collection;
import java.util.Date;
import java.util.List;

public interface AlertRuleManageService extends Remote {
	public AlertRule getRule(long ruleId) throws RemoteException;

	public AlertRule addRule(AlertRule rule) throws RemoteException;

	public void updateRule(AlertRule rule) throws RemoteException;

	public void enableRules(long... ruleIds) throws RemoteException;

	public void disableRules(long... ruleIds) throws RemoteException;

	public void removeRules(long... ruleIds) throws RemoteException;
	
	public Collection<AlertRule> getAllRules() throws RemoteException;
	
	/**
	 * These overloads filter all rules either by rule class or by a type string; the class bound
	 * admits only AlertRule subtypes.
	 */
	public Collection<AlertRule> getAllRules(Class<? extends AlertRule> ruleClass) throws RemoteException;
	
	public Collection<AlertRule> getAllRules(String ruleType) throws RemoteException;
	
	public Collection<AlertRule> getForwardRules(String ruleType) throws RemoteException;
	
	public Collection<AlertTag> getAllTags() throws RemoteException;
	
	public Collection<AlertTag> getTags(String tagType) throws RemoteException;
	
	public void addTag(AlertTag tag) throws RemoteException;
	
	public void removeTag(AlertTag tag) throws RemoteException;

	public void addForwardPath(AlertForwardPath forwardPath) throws RemoteException;

	public void updateForwardPath(AlertForwardPath forwardPath) throws RemoteException;

	public List<AlertForwardPath> getForwardPath(long... forwardPathIds) throws RemoteException;

	public void removeForwardPath(long... forwardPathIds) throws RemoteException;

	public List<AlertForwardPath> queryForwardPath(AlertForwardPathSelector selector) throws RemoteException;

	public List<AlertForwardPath> queryForwardPathByRuleId(long ruleId) throws RemoteException;

	public List<AlertRule> queryRuleByForwardPathId(long forwardPathId ,boolean propogateDisabled, String status) throws RemoteException;

	/** 向规则–工单关系表插入数据
	 * @param ruleId 规则ID
	 * @param forwardPathId 工单ID
	 * @throws RemoteException
	 */
	void insertRelation(long ruleId, long forwardPathId) throws RemoteException;

	/**
	 * Batch form of insertRelation that links each rule id in the array to the same forward path.
	 */
	public void insertRelation(long[] ruleIds, long forwardPathId) throws RemoteException;

	/**
	 * Removes a single rule–forward path link; this contract has no batch form of it.
	 */
	public void deleteRelation(long ruleId, long forwardPathId) throws RemoteException;
	
	public List<AlertForwardRecord> queryForwardRecord(AlertForwardRecordSelector selector) throws RemoteException;
	
	/**
	 * Deletes forward records using the same selector type that queries them, so a selector that
	 * matches broadly also deletes broadly.
	 */
	public void delForwardRecord(AlertForwardRecordSelector selector) throws RemoteException;
	
	public void addRuleLog(AlertRuleLog log) throws RemoteException;
	
	/**
	 * Rule log reads mirror the action log in AlertManageService: one rule id, a time bound and a
	 * page size.
	 */
	public Collection<AlertRuleLog> queryRuleLog(long ruleId, Date timeTo, int pageSize) throws RemoteException;
	
	public void clearRuleLog(long ruleId, Date timeTo) throws RemoteException;
	
	/**以下为模板管理功能
	 * @throws RemoteException */
	public List<TemplateClass> getFiled(String filePath) throws RemoteException;

	/**
	 * Takes a template string and returns a string result, separate from the stored template files
	 * handled below.
	 */
	public String templateStrTest(String str) throws RemoteException;

	/**
	 * 获取模板文本
	 * @param forwardType
	 * @param fileName
	 */
	public String getTemplateText(String forwardType, String fileName) throws RemoteException;

	/**
	 * 获取模板文件名List
	 * @param forwardType
	 */
	public List<String> getTemplateFileNameList(String forwardType) throws RemoteException;

	/**
	 * 保存模板
	 * @param forwardType
	 * @param fileName
	 * @param templateText
	 */
 	public void saveTemplate(String forwardType, String fileName,String templateText) throws RemoteException;
 	
 	/**
 	 * Incident type management follows: add and update take one object, while delete and get take
 	 * any number of ids.
 	 */
 	public void addIncidentType(IncidentType incidentType) throws RemoteException;
 	
 	public void updateIncidentType(IncidentType incidentType) throws RemoteException;
 	
 	public void deleteIncidentType(long... incidentTypeIds) throws RemoteException;
 	
 	public void deleteIncidentTypeCascade(long... incidentTypeIds) throws RemoteException;
 	
 	public List<IncidentType> getIncidentType(long... incidentTypeIds) throws RemoteException;
 	
 	/**
 	 * The child lookups mirror getIncidentType and queryIncidentType but return the child types of
 	 * the given ids or keyword.
 	 */
 	public List<IncidentType> getChildIncidentType(long... incidentTypeIds) throws RemoteException;
 	
 	/**
 	 * The final modifier on keyword binds nothing for callers or implementations.
 	 */
 	public List<IncidentType> queryIncidentType(final String keyword) throws RemoteException;
 	
 	public List<IncidentType> queryChildIncidentType(String keyword) throws RemoteException;
}
