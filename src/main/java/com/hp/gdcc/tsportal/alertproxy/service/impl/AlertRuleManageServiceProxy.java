/*
 * Gives client code an implementation of the alert rule management interface whose calls all
 * travel to a remote server. The constructor builds one stub for that interface through
 * RmiProxy.newInstance with a base URI. Every method then forwards its arguments to that stub and
 * returns its result, adding no logic, caching or checks of its own. Each method declares
 * RemoteException, so remote failures reach the caller as that checked exception instead of being
 * handled here. All calls made through one instance share the same stub.
 */
package com.hp.gdcc.tsportal.alertproxy.service.impl;

import com.hp.gdcc.tsportal.alert.domain.AlertTag;
import com.hp.gdcc.tsportal.alert.domain.IncidentType;
import com.hp.gdcc.tsportal.alertForward.process.TemplateClass;
import com.hp.gdcc.tsportal.alertproxy.service.AlertRuleManageService;
import com.hp.gdcc.tsportal.alertrule.domain.AlertForwardPath;
import com.hp.gdcc.tsportal.alertrule.domain.AlertForwardPathSelector;
import com.hp.gdcc.tsportal.alertrule.domain.AlertRule;
import com.hp.gdcc.tsportal.alertrule.domain.AlertRuleLog;
import com.hp.gdcc.tsportal.alertrule.domain.forward.AlertForwardRecord;
import com.hp.gdcc.tsportal.alertrule.domain.forward.AlertForwardRecordSelector;
import com.hp.itis.core2.procengine.services.RmiProxy;

import java.rmi.RemoteException;
import java.util.Collection;
import java.util.Date;
import java.util.List;

public class AlertRuleManageServiceProxy implements AlertRuleManageService {
	
	/**
	 * Remote stub assigned only in the constructor, so every call through this instance reaches
	 * the same endpoint.
	 */
	private AlertRuleManageService proxy;
	
	/**
	 * baseUri goes to RmiProxy without any validation here; it determines which server the stub
	 * addresses.
	 */
	public AlertRuleManageServiceProxy(String baseUri){
		proxy = RmiProxy.newInstance(AlertRuleManageService.class,baseUri);
	}

	/**
	 * Delegates with a null base URI, leaving it to RmiProxy to decide what server the stub
	 * addresses.
	 */
	public AlertRuleManageServiceProxy() {
		this(null);
	}

	/**
	 * Returns the server's result rather than the argument object. Callers that need what the
	 * server's addRule left on the rule should read the returned value.
	 */
	@Override
	public AlertRule addRule(AlertRule rule) throws RemoteException {
		return proxy.addRule(rule);
	}

	@Override
	public void disableRules(long... ruleIds) throws RemoteException {
		proxy.disableRules(ruleIds);
	}

	@Override
	public void enableRules(long... ruleIds) throws RemoteException {
		proxy.enableRules(ruleIds);
	}

	@Override
	public Collection<AlertRule> getAllRules() throws RemoteException {
		return proxy.getAllRules();
	}

	/**
	 * Java resolves overloads on the static argument type, so a null argument needs a cast to
	 * choose between this Class version and the String version below.
	 */
	@Override
	public Collection<AlertRule> getAllRules(Class<? extends AlertRule> type)
			throws RemoteException {
		return proxy.getAllRules(type);
	}

	@Override
	public Collection<AlertRule> getAllRules(String type) throws RemoteException {
		return proxy.getAllRules(type);
	}

	@Override
	public Collection<AlertRule> getForwardRules(String incidentType)
			 throws RemoteException {
		return proxy.getForwardRules(incidentType);
	}

	@Override
	public AlertRule getRule(long ruleId) throws RemoteException {
		return proxy.getRule(ruleId);
	}

	@Override
	public void removeRules(long... ruleIds) throws RemoteException {
		proxy.removeRules(ruleIds);
	}

	@Override
	public void updateRule(AlertRule rule) throws RemoteException {
		proxy.updateRule(rule);
	}

	@Override
	public void addTag(AlertTag tag) throws RemoteException {
		proxy.addTag(tag);
	}

	@Override
	public Collection<AlertTag> getAllTags() throws RemoteException {
		return proxy.getAllTags();
	}

	@Override
	public Collection<AlertTag> getTags(String domain) throws RemoteException {
		return proxy.getTags(domain);
	}

	@Override
	public void removeTag(AlertTag tag) throws RemoteException {
		proxy.removeTag(tag);
	}

	@Override
	public void addForwardPath(AlertForwardPath forwardPath)
			throws RemoteException {
		proxy.addForwardPath(forwardPath);
	}

	@Override
	public void deleteRelation(long forwardRuleId, long forwardPathId)
			throws RemoteException {
		proxy.deleteRelation(forwardRuleId, forwardPathId);
	}

	@Override
	public List<AlertForwardPath> getForwardPath(long... forwardPathId)
			throws RemoteException {
		return proxy.getForwardPath(forwardPathId);
	}

	/**
	 * A single long picks this overload. A long[] picks the array version further down, which
	 * sends all of its rule ids in one remote call.
	 */
	@Override
	public void insertRelation(long forwardRuleId, long forwardPathId)
			throws RemoteException {
		proxy.insertRelation(forwardRuleId, forwardPathId);
	}

	@Override
	public List<AlertForwardPath> queryForwardPath(
			AlertForwardPathSelector forwardPathSelector)
			throws RemoteException {
		return proxy.queryForwardPath(forwardPathSelector);
	}

	@Override
	public List<AlertForwardPath> queryForwardPathByRuleId(long forwardRuleId)
			throws RemoteException {
		return proxy.queryForwardPathByRuleId(forwardRuleId);
	}

	@Override
	public List<AlertRule> queryRuleByForwardPathId(long forwardPathId,
			boolean isRelated, String incidentType) throws RemoteException {
		return proxy.queryRuleByForwardPathId(forwardPathId, isRelated,incidentType);
	}

	@Override
	public void removeForwardPath(long... forwardPathId)
			throws RemoteException {
		proxy.removeForwardPath(forwardPathId);
		
	}

	@Override
	public void updateForwardPath(AlertForwardPath forwardPath)
			throws RemoteException {
		proxy.updateForwardPath(forwardPath);
	}

	/**
	 * On the server, forward record calls reach its record service rather than its rule service.
	 */
	@Override
	public List<AlertForwardRecord> queryForwardRecord(
			AlertForwardRecordSelector forwardRecordSelector)
			throws RemoteException {
		return proxy.queryForwardRecord(forwardRecordSelector);
	}

	@Override
	public void delForwardRecord(AlertForwardRecordSelector forwardRecordSelector)
			throws RemoteException {
		proxy.delForwardRecord(forwardRecordSelector);
		
	}

	@Override
	public void insertRelation(long[] forwardRuleId, long forwardPathId)
			throws RemoteException {
		proxy.insertRelation(forwardRuleId, forwardPathId);
		
	}

	@Override
	public void addRuleLog(AlertRuleLog log) throws RemoteException {
		proxy.addRuleLog(log);
	}

	@Override
	public void clearRuleLog(long ruleId, Date timeTo)
			throws RemoteException {
		proxy.clearRuleLog(ruleId, timeTo);		
	}

	/**
	 * Both paging arguments are sent as given; this proxy fetches only the one page the server
	 * returns and does not loop over further pages.
	 */
	@Override
	public Collection<AlertRuleLog> queryRuleLog(long ruleId, Date timeTo,
			int pageSize) throws RemoteException {
		return proxy.queryRuleLog(ruleId, timeTo, pageSize);
	}

	@Override
	public void addIncidentType(IncidentType incidentType)
			throws RemoteException {
		proxy.addIncidentType(incidentType);
	}

	@Override
	public void deleteIncidentType(long... typeId) throws RemoteException {
		proxy.deleteIncidentType(typeId);
	}

	@Override
	public void deleteIncidentTypeCascade(long... typeId)
			throws RemoteException {
		proxy.deleteIncidentTypeCascade(typeId);
	}

	@Override
	public List<IncidentType> getChildIncidentType(long... typeId)
			throws RemoteException {
		return proxy.getChildIncidentType(typeId);
	}

	/**
	 * rootPath is only passed along here, so any meaning it has is applied on the server side, not
	 * on the client.
	 */
	@Override
	public List<TemplateClass> getFiled(String rootPath) throws RemoteException {
		return proxy.getFiled(rootPath);
	}

	@Override
	public List<IncidentType> getIncidentType(long... typeId)
			throws RemoteException {
		return proxy.getIncidentType(typeId);
	}

	@Override
	public List<String> getTemplateFileNameList(String forwardType)
			throws RemoteException {
		return proxy.getTemplateFileNameList(forwardType);
	}

	@Override
	public String getTemplateText(String forwardType, String fileName)
			throws RemoteException {
		return proxy.getTemplateText(forwardType, fileName);
	}

	@Override
	public List<IncidentType> queryChildIncidentType(String typeTitle)
			throws RemoteException {
		return proxy.queryChildIncidentType(typeTitle);
	}

	@Override
	public List<IncidentType> queryIncidentType(String typeTitle)
			throws RemoteException {
		return proxy.queryIncidentType(typeTitle);
	}

	/**
	 * The full template text is sent with every call; nothing is kept locally.
	 */
	@Override
	public void saveTemplate(String forwardType, String fileName,
			String templateText) throws RemoteException {
		proxy.saveTemplate(forwardType, fileName, templateText);
		
	}

	/**
	 * Only the template text is sent; the check runs on the server and its result string comes
	 * back unchanged.
	 */
	@Override
	public String templateStrTest(String templateText) throws RemoteException {
		return proxy.templateStrTest(templateText);
	}

	@Override
	public void updateIncidentType(IncidentType incidentType)
			throws RemoteException {
		proxy.updateIncidentType(incidentType);
		
	}

	
	
}
