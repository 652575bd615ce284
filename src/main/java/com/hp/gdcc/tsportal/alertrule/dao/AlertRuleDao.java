package com.hp.gdcc.tsportal.alertrule.dao;

import com.hp.gdcc.tsportal.alertrule.dao.entity.AlertRuleEntity;
import com.hp.gdcc.tsportal.alertrule.domain.AlertForwardPath;
import com.hp.gdcc.tsportal.alertrule.domain.AlertForwardPathSelector;
import com.hp.gdcc.tsportal.alertrule.domain.AlertRuleLog;
import com.hp.gdcc.tsportal.alertrule.domain.forward.AlertForwardRecord;
import com.hp.gdcc.tsportal.alertrule.domain.forward.AlertForwardRecordSelector;

import java.util.Collection;
import java.util.Date;
import java.util.List;

/**
 * @description: The interface to control alert forward rules in db
 */
public interface AlertRuleDao {
	
	// ////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// Alert Rule Manager
	// ////////////////////////////////////////////////////////////////////////////////////////////////////////////
	
	/**
	 * get rule by ruleID
	 * @param ruleId
	 */
	AlertRuleEntity getRule(long ruleId);
	
	/**
	 * save alert rule in db
	 * @param rule
	 */
	void addRule(AlertRuleEntity rule);
	
	/**
	 * update Rule
	 * @param rule
	 */
	void updateRule(AlertRuleEntity rule);
	
	/**
	 * enable Rules
	 * @param enabled
	 * @param ruleIds
	 */
	void enableRules(boolean enabled, long... ruleIds);
	
	/**
	 * remove rules
	 * @param ruleIds
	 */
	void removeRules(long... ruleIds);
	
	/**
	 * get all rules
	 */
	Collection<AlertRuleEntity> getAllRules();
	
	/**
	 * get rules by ruleType
	 * @param ruleType
	 */
	Collection<AlertRuleEntity> getAllRules(String ruleType);
	
	/**
	 * save AlertRuleLog into db
	 * @param log
	 */
	void addRuleLog(AlertRuleLog log);
	
	// ////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// Rule Logs
	// ////////////////////////////////////////////////////////////////////////////////////////////////////////////
	Collection<AlertRuleLog> queryRuleLog(long ruleId, Date timeTo, int pageSize);
	/**
	 * Deletes the logs of ruleId up to timeTo.
	 */
	void clearRuleLog(long ruleId, Date timeTo);
	
	// ////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// alert forward 
	// ////////////////////////////////////////////////////////////////////////////////////////////////////////////
	void  addForwardPath(AlertForwardPath forwardPath);
	void  updateForwardPath(AlertForwardPath forwardPath);
	List<AlertForwardPath>  getForwardPath(long... forwardPathId);
	/**
	 * The implementation also deletes the rule relations of the removed paths.
	 */
	void  removeForwardPath(long... forwardPathId);
	/**
	 * Each returned path has its rule ids, rule names and app notes filled in.
	 */
	List<AlertForwardPath>  queryForwardPath(AlertForwardPathSelector forwardPathSelector);
	List<AlertForwardPath>  queryForwardPathByRuleId(long forwardRuleId);
	/**
	 * true returns rules linked to the path, false returns rules not linked to it.
	 */
	List<AlertRuleEntity>  queryRuleByForwardPathId(long forwardPathId, boolean isRelated);
	/**
	 * Adds one rule-to-path link. After this, the path is returned by queryForwardPathByRuleId for
	 * that rule.
	 */
	void insertRelation(long forwardRuleId, long forwardPathId);
	void deleteRelation(long forwardRuleId, long forwardPathId);
	/**
	 * Bulk removal of link rows by path id. removeForwardPath calls it.
	 */
	void delRelationByFowardPathId(long... fowardPathId);
	/**
	 * Bulk removal of link rows by rule id. removeRules calls it.
	 */
	void delRelationByRuleId(long... fowardRuleId);
	/**
	 *  insert alert forward records
	 * @param forwardRecord
	 */
	void  addForwardRecord(AlertForwardRecord forwardRecord);
	void  delForwardRecord(AlertForwardRecordSelector forwardRecordSelector);
	/**
	 * Page direction 0 pages forward and 1 pages back. Any other value gives null.
	 */
	public List<AlertForwardRecord>  queryForwardRecord(AlertForwardRecordSelector forwardRecordSelector);


}
