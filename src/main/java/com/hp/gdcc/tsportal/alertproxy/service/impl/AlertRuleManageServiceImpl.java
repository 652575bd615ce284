/*
 * Serves the alert rule management interface as an RMI remote object by passing each call straight
 * to one of three injected back-end services. Rule, tag, forward path, rule-to-path relation, rule
 * log and template calls go to alertRuleService. Forward record queries and deletes go to
 * alertForwardRecordService, and incident type calls go to incidentTypeService. The object keeps
 * no state beyond these three references. Each must be set through its setter before calls arrive,
 * because every method dereferences its field without a null check. Service results and exceptions
 * come back unchanged.
 */
package com.hp.gdcc.tsportal.alertproxy.service.impl;

import com.hp.gdcc.tsportal.alert.domain.AlertTag;
import com.hp.gdcc.tsportal.alert.domain.IncidentType;
import com.hp.gdcc.tsportal.alert.service.IncidentTypeService;
import com.hp.gdcc.tsportal.alertForward.process.TemplateClass;
import com.hp.gdcc.tsportal.alertproxy.service.AlertRuleManageService;
import com.hp.gdcc.tsportal.alertrule.domain.AlertForwardPath;
import com.hp.gdcc.tsportal.alertrule.domain.AlertForwardPathSelector;
import com.hp.gdcc.tsportal.alertrule.domain.AlertRule;
import com.hp.gdcc.tsportal.alertrule.domain.AlertRuleLog;
import com.hp.gdcc.tsportal.alertrule.domain.forward.AlertForwardRecord;
import com.hp.gdcc.tsportal.alertrule.domain.forward.AlertForwardRecordSelector;
import com.hp.gdcc.tsportal.alertrule.service.AlertForwardRecordService;
import com.hp.gdcc.tsportal.alertrule.service.AlertRuleService;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Collection;
import java.util.Date;
import java.util.List;

/**
 * Extending UnicastRemoteObject means the superclass constructor exports this instance to the RMI
 * runtime during construction, before any setter below has supplied a service.
 */
public class AlertRuleManageServiceImpl extends UnicastRemoteObject implements AlertRuleManageService {

	/**
	 * UnicastRemoteObject is Serializable, so this pins the stream version of this class's
	 * serialized form.
	 */
	private static final long serialVersionUID = 1925739941123156847L;

	/**
	 * Declared to throw RemoteException because the implicit super() call exports the object and
	 * reports a failed export with that exception. Being protected, it can only be called from
	 * this package or a subclass.
	 */
	protected AlertRuleManageServiceImpl() throws RemoteException {
	}
	
	/**
	 * Target of every incident type call; null until setIncidentTypeService runs.
	 */
	private IncidentTypeService incidentTypeService;
	
	public IncidentTypeService getIncidentTypeService() {
		return incidentTypeService;
	}

	public void setIncidentTypeService(IncidentTypeService incidentTypeService) {
		this.incidentTypeService = incidentTypeService;
	}

	public AlertForwardRecordService getAlertForwardRecordService() {
		return alertForwardRecordService;
	}

	public void setAlertForwardRecordService(
			AlertForwardRecordService alertForwardRecordService) {
		this.alertForwardRecordService = alertForwardRecordService;
	}

	/**
	 * Target of the forward record query and delete calls only; null until its setter runs.
	 */
	private AlertForwardRecordService alertForwardRecordService;
	
	public AlertRuleService getAlertRuleService() {
		return alertRuleService;
	}

	public void setAlertRuleService(AlertRuleService alertRuleService) {
		this.alertRuleService = alertRuleService;
	}

	/**
	 * Target of most calls here: rules, tags, forward paths and their relations, rule logs and
	 * templates. Null until its setter runs.
	 */
	private AlertRuleService alertRuleService;

	/**
	 * Returns the same instance it handed to alertRuleService.addRule, not a separate result.
	 * Whatever that call set on the object therefore goes back to the caller.
	 */
	@Override
	public AlertRule addRule(AlertRule rule) {
		alertRuleService.addRule(rule);
		return rule;
	}

	@Override
	public void disableRules(long... ruleIds) {
		alertRuleService.disableRules(ruleIds);
	}

	@Override
	public void enableRules(long... ruleIds) {
		alertRuleService.enableRules(ruleIds);
	}

	@Override
	public Collection<AlertRule> getAllRules() {
		return alertRuleService.getAllRules();
	}

	@Override
	public Collection<AlertRule> getAllRules(
			Class<? extends AlertRule> type) {
		return alertRuleService.getAllRules(type);
	}

	/**
	 * Takes the type as a string, unlike the Class-based overload above. Each overload forwards to
	 * the matching overload on alertRuleService.
	 */
	@Override
	public Collection<AlertRule> getAllRules(String type) throws RemoteException {
		return alertRuleService.getAllRules(type);
	}

	@Override
	public Collection<AlertRule> getForwardRules(String incidentType) throws RemoteException{
		return alertRuleService.getForwardRules(incidentType);
	}

	@Override
	public AlertRule getRule(long ruleId) {
		return alertRuleService.getRule(ruleId);
	}

	@Override
	public void removeRules(long... ruleIds) {
		alertRuleService.removeRules(ruleIds);
	}

	@Override
	public void updateRule(AlertRule rule) {
		alertRuleService.updateRule(rule);
	}

	@Override
	public void addTag(AlertTag tag) throws RemoteException {
		alertRuleService.addTag(tag);
	}

	@Override
	public Collection<AlertTag> getAllTags() throws RemoteException {
		return alertRuleService.getAllTags();
	}

	@Override
	public Collection<AlertTag> getTags(String domain) throws RemoteException {
		return alertRuleService.getTags(domain);
	}

	@Override
	public void removeTag(AlertTag tag) throws RemoteException {
		alertRuleService.removeTag(tag);
	}

	@Override
	public void addForwardPath(AlertForwardPath forwardPath)
			throws RemoteException {
		alertRuleService.addForwardPath(forwardPath);
	}

	@Override
	public void deleteRelation(long forwardRuleId, long forwardPathId)
			throws RemoteException {
		alertRuleService.deleteRelation(forwardRuleId, forwardPathId);
	}

	@Override
	public List<AlertForwardPath> getForwardPath(long... forwardPathId)
			throws RemoteException {
		return alertRuleService.getForwardPath(forwardPathId);
	}

	@Override
	public void insertRelation(long forwardRuleId, long forwardPathId)
			throws RemoteException {
		alertRuleService.insertRelation(forwardRuleId, forwardPathId);
	}

	@Override
	public List<AlertForwardPath> queryForwardPath(
			AlertForwardPathSelector forwardPathSelector)
			throws RemoteException {
		return alertRuleService.queryForwardPath(forwardPathSelector);
	}

	@Override
	public List<AlertForwardPath> queryForwardPathByRuleId(long forwardRuleId)
			throws RemoteException {
		return alertRuleService.queryForwardPathByRuleId(forwardRuleId);
	}

	/**
	 * isRelated and incidentType pass through unchanged; alertRuleService decides how they narrow
	 * the rules returned for the path.
	 */
	@Override
	public List<AlertRule> queryRuleByForwardPathId(long forwardPathId,
			boolean isRelated, String incidentType) throws RemoteException {
		return alertRuleService.queryRuleByForwardPathId(forwardPathId, isRelated,incidentType);
	}

	@Override
	public void removeForwardPath(long... forwardPathId)
			throws RemoteException {
		alertRuleService.removeForwardPath(forwardPathId);
		
	}

	@Override
	public void updateForwardPath(AlertForwardPath forwardPath)
			throws RemoteException {
		alertRuleService.updateForwardPath(forwardPath);
	}

	/**
	 * Forward records are the only data in this class read from alertForwardRecordService rather
	 * than the rule service.
	 */
	@Override
	public List<AlertForwardRecord> queryForwardRecord(
			AlertForwardRecordSelector forwardRecordSelector) {
		return alertForwardRecordService.queryForwardRecord(forwardRecordSelector);
	}

	@Override
	public void delForwardRecord(AlertForwardRecordSelector forwardRecordSelector) {
		alertForwardRecordService.delForwardRecord(forwardRecordSelector);
		
	}

	/**
	 * Array overload of insertRelation, which sends several rule ids with one path id in a single
	 * call. Because the ids are a plain array rather than varargs, a lone long argument still
	 * selects the single-id version above.
	 */
	@Override
	public void insertRelation(long[] forwardRuleId, long forwardPathId)
			throws RemoteException {
		alertRuleService.insertRelation(forwardRuleId, forwardPathId);
		
	}

	@Override
	public void addRuleLog(AlertRuleLog log) throws RemoteException {
		alertRuleService.addRuleLog(log);
	}

	@Override
	public void clearRuleLog(long ruleId, Date timeTo)
			throws RemoteException {
		alertRuleService.clearRuleLog(ruleId, timeTo);		
	}

	/**
	 * timeTo and pageSize are forwarded as given; paging and the time cutoff are applied by
	 * alertRuleService.
	 */
	@Override
	public Collection<AlertRuleLog> queryRuleLog(long ruleId, Date timeTo,
			int pageSize) throws RemoteException {
		return alertRuleService.queryRuleLog(ruleId, timeTo, pageSize);
	}

	/**
	 * From here to updateIncidentType, each method goes to incidentTypeService.
	 */
	@Override
	public void addIncidentType(IncidentType incidentType) {
		incidentTypeService.addIncidentType(incidentType);		
	}

	@Override
	public void deleteIncidentType(long... typeId) {
		incidentTypeService.deleteIncidentType(typeId);		
	}

	/**
	 * Kept apart from deleteIncidentType so that callers explicitly choose the cascading delete
	 * that incidentTypeService offers.
	 */
	@Override
	public void deleteIncidentTypeCascade(long... typeId) {
		incidentTypeService.deleteIncidentTypeCascade(typeId);		
	}

	@Override
	public List<IncidentType> getChildIncidentType(long... typeId) {
		return incidentTypeService.getChildIncidentType(typeId);
	}

	@Override
	public List<IncidentType> getIncidentType(long... typeId) {
		return incidentTypeService.getIncidentType(typeId);
	}

	@Override
	public List<IncidentType> queryChildIncidentType(String typeTitle) {
		return incidentTypeService.queryChildIncidentType(typeTitle);
	}

	@Override
	public List<IncidentType> queryIncidentType(String typeTitle) {
		return incidentTypeService.queryIncidentType(typeTitle);
	}

	@Override
	public void updateIncidentType(IncidentType incidentType) {
		incidentTypeService.updateIncidentType(incidentType);
	}

	/**
	 * Template methods go back to alertRuleService, not to a separate template service.
	 */
	@Override
	public List<String> getTemplateFileNameList(String forwardType)
			 {
		return alertRuleService.getTemplateFileNameList(forwardType);
	}

	@Override
	public String getTemplateText(String forwardType, String fileName)
			 {
		return alertRuleService.getTemplateText(forwardType, fileName);
	}

	@Override
	public void saveTemplate(String forwardType, String fileName,
			String templateText) {
		alertRuleService.saveTemplate(forwardType,fileName,templateText);
	}

	@Override
	public String templateStrTest(String templateText)
			 {
		return alertRuleService.templateStrTest(templateText);
	}

	/**
	 * rootPath is passed unchanged, and the TemplateClass list comes straight from
	 * alertRuleService.
	 */
	@Override
	public List<TemplateClass> getFiled(String rootPath)  {
		return alertRuleService.getFiled(rootPath);
	}
}
