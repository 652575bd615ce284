/*
 * Implements AlertRuleDao on iBATIS through Spring's SqlMapClientTemplate. Each method maps to one
 * statement in the AlertRule namespace and passes an id array, a map of named keys or a selector
 * object as the parameter. Removing rules or paths also deletes their rule-path relation rows.
 * Path reads add three things to each path: the ids and titles of its related rules, and a
 * readable note built by setViewProperty. Forward records are read with one of two statements,
 * chosen by the selector's page direction.
 */
package com.hp.gdcc.tsportal.alertrule.dao.impl;

import com.hp.gdcc.tsportal.alert.domain.Alert;
import com.hp.gdcc.tsportal.alertrule.dao.AlertRuleDao;
import com.hp.gdcc.tsportal.alertrule.dao.entity.AlertRuleEntity;
import com.hp.gdcc.tsportal.alertrule.domain.AlertForwardPath;
import com.hp.gdcc.tsportal.alertrule.domain.AlertForwardPathSelector;
import com.hp.gdcc.tsportal.alertrule.domain.AlertRuleLog;
import com.hp.gdcc.tsportal.alertrule.domain.forward.AlertForwardRecord;
import com.hp.gdcc.tsportal.alertrule.domain.forward.AlertForwardRecordSelector;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springframework.orm.ibatis.SqlMapClientTemplate;
import org.springframework.orm.ibatis.support.SqlMapClientDaoSupport;

public class AlertRuleDaoImpl extends SqlMapClientDaoSupport implements AlertRuleDao{
	
	private SqlMapClientTemplate template=this.getSqlMapClientTemplate();

	
	// ////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// alert rule
	// ////////////////////////////////////////////////////////////////////////////////////////////////////////////
	
	public void addRule(AlertRuleEntity rule) {
		template.insert("AlertRule.addRule", rule);
	}

	public void enableRules(boolean enabled, long... ruleIds) {
		Map<String, Object> params = new HashMap<String, Object>();
		// The statement reads these keys by name. updateDate is stamped with the current time on
		// every call, even when nothing changes.
		params.put("enabled", enabled);
		params.put("ruleIds", ruleIds);
		params.put("updateDate", new Date());
		template.update("AlertRule.enableRules", params);
	}

	public Collection<AlertRuleEntity> getAllRules() {
			return template.queryForList("AlertRule.getAllRules");
	}

	public Collection<AlertRuleEntity> getAllRules(String type) {
		return (Collection<AlertRuleEntity>)template.queryForList("AlertRule.getAllRulesByType",type);
	}



	public AlertRuleEntity getRule(long ruleId) {
		// Returns null when no row matches the id.
		return (AlertRuleEntity) template.queryForObject("AlertRule.getRule",ruleId);
	}


	public void removeRules(long... ruleIds) {
		 // Rule rows are deleted first, then their path relations by the same ids. If the second
		 // delete fails, the rules are already gone and the relations remain.
		 template.delete("AlertRule.removeRules", ruleIds);
		 delRelationByRuleId(ruleIds);
	}

	public void updateRule(AlertRuleEntity rule) {
		 template.update("AlertRule.updateRule",rule);
	}
	
	// ////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// alert forward path
	// ////////////////////////////////////////////////////////////////////////////////////////////////////////////
	public void addForwardPath(AlertForwardPath forwardPath) {
		  template.insert("AlertRule.addForwardPath",forwardPath);
	}
	public void removeForwardPath(long... forwardPathId) {
		 // Same two-step order as removeRules: the path rows first, then the relations that point
		 // at them.
		 template.delete("AlertRule.removeForwardPath",forwardPathId);
		 delRelationByFowardPathId(forwardPathId);
	}
	public void updateForwardPath(AlertForwardPath forwardPath) {
		template.update("AlertRule.updateForwardPath",forwardPath);
	}
	
	public List<AlertForwardPath> queryForwardPath(	AlertForwardPathSelector forwardPathSelector) {
		 List<AlertForwardPath> li_new=new ArrayList<AlertForwardPath>();
		 // Each path costs one extra query in setViewProperty before it is added to the returned
		 // list.
		 List<AlertForwardPath> li= template.queryForList("AlertRule.queryForwardPath",forwardPathSelector);
		 for (AlertForwardPath afp : li) {
			setViewProperty(afp);
			li_new.add(afp);
		}
		 return li_new;
	}
	
	private void setViewProperty(AlertForwardPath afp){
		// The sets drop duplicate ids and titles, while names keeps every titled row in row order,
		// repeats included.
		Set<Long> li_ids=new HashSet<Long>();
		Set<String> li_names=new HashSet<String>();
		String names="";
		List<Map<String,Object>> rows= template.queryForList("AlertRule.queryRuleIdsByForwardPathId",afp.getForwardPathId());
		for (Map<String,Object> ma : rows) {
			// The ruleId column arrives as BigDecimal in the row map; a different numeric type
			// would make this cast throw.
			li_ids.add(((BigDecimal)ma.get("ruleId")).longValue());
			// A row with a null title still adds its id but adds nothing to the names.
			if(ma.get("title")!=null){
			li_names.add(ma.get("title").toString());
			names+=ma.get("title").toString()+",";
			}
		}	
		afp.setAlertForwardRuleIds(li_ids);
		// The note is chosen in order. If any titled rule is linked, the note lists the titles:
		// rows "A" and "B" give names "A,B," and the trailing comma is cut to "自动故障[A,B]". Failing
		// that, a non-empty incident type gives the manual note with type and severity name.
		// Otherwise the path gets the unmatched note.
		if(li_names!=null&&li_names.size()>0){
			 afp.setAlertForwardRuleNames(li_names);
			 afp.setAppNotes("自动故障["+names.substring(0,names.length()-1)+"]");
		}else if(afp.getIncidentType()!=null&&!"".equals(afp.getIncidentType())){
			afp.setAppNotes("手动故障[类型:"+ afp.getIncidentType()+",级别:"+Alert.getSeverityName(afp.getIncidentSeverity())+"]");
		}else{
			afp.setAppNotes("未匹配故障");
		}
	}
	
	public List<AlertForwardPath> queryForwardPathByRuleId(long forwardRuleId) {
			return (List<AlertForwardPath>) template.queryForList("AlertRule.queryForwardPathByRuleId",forwardRuleId);
	}
	
	public List<AlertRuleEntity> queryRuleByForwardPathId(long forwardPathId, boolean isRelated) {
		// isRelated selects between the rules linked to this path and the rules not linked to it.
		if(isRelated){
			return (List<AlertRuleEntity>) template.queryForList("AlertRule.queryRuleByForwardPathId_related",forwardPathId);
		}else{
			return (List<AlertRuleEntity>) template.queryForList("AlertRule.queryRuleByForwardPathId_notRelated",forwardPathId);
		}
	}
	
	public void delRelationByFowardPathId(long... fowardPathId){
		template.delete("AlertRule.delRelationByPath", fowardPathId);
	}
	
	public void delRelationByRuleId(long... fowardRuleId){
		template.delete("AlertRule.delRelationByRule", fowardRuleId);
	}

	public void deleteRelation(long forwardRuleId, long forwardPathId) {
		// Both ids go in a map under the key names the delete statement reads.
		Map<String,Long> ma=new HashMap<String, Long>();
		ma.put("forwardRuleId", forwardRuleId);
		ma.put("forwardPathId", forwardPathId);
		template.delete("AlertRule.delRelation", ma);
	}	

	public void insertRelation(long forwardRuleId, long forwardPathId) {
		Map<String,Long> ma=new HashMap<String, Long>();
		ma.put("forwardRuleId", forwardRuleId);
		ma.put("forwardPathId", forwardPathId);
		template.insert("AlertRule.addRelation", ma);
	}
	
	public List<AlertForwardPath> getForwardPath(long... forwardPathId) {
		List<AlertForwardPath> li_new=new ArrayList<AlertForwardPath>();
		
		// The id array is passed whole as the statement parameter. Each result gets the same
		// additions as in queryForwardPath.
		List<AlertForwardPath> li= template.queryForList("AlertRule.getForwardPath",forwardPathId);
		 for (AlertForwardPath afp : li) {
				setViewProperty(afp);
				li_new.add(afp);
			}
		return li_new;
	}



	// ////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// alert forward history
	// ////////////////////////////////////////////////////////////////////////////////////////////////////////////
	
	public void addForwardRecord(AlertForwardRecord forwardRecord) {
		template.insert("AlertRule.addForwardRecord",forwardRecord);
		
	}
	public void delForwardRecord(AlertForwardRecordSelector forwardRecordSelector) {
		template.delete("AlertRule.delForwardRecord",forwardRecordSelector);
	}
	
	public List<AlertForwardRecord> queryForwardRecord( AlertForwardRecordSelector forwardRecordSelector) {
		 // If the direction equals neither constant, coll stays null and the caller gets null, not
		 // an empty list.
		 Collection<AlertForwardRecord> coll = null;
		 // page direction 0 uses the forward query, 1 the "_pre" query
		 if (forwardRecordSelector.getPageDirection() == AlertForwardRecordSelector.PAGE_DIRECTION_NEXT) {
				coll = template.queryForList("AlertRule.queryForwardRecord", forwardRecordSelector);
			} else if (forwardRecordSelector.getPageDirection() == AlertForwardRecordSelector.PAGE_DIRECTION_PRE) {
				coll = template.queryForList("AlertRule.queryForwardRecord_pre", forwardRecordSelector);
			}
		return (List<AlertForwardRecord>) coll;
	}

	
	
	
	public void addRuleLog(AlertRuleLog log) {
		template.insert("AlertRule.addRuleLog", log);
	}

	public void clearRuleLog(long ruleId, Date timeTo) {
		// Deletes this rule's logs up to timeTo, with both values passed under the keys the
		// statement reads.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("ruleId", ruleId);
		params.put("timeTo", timeTo);
		template.delete("AlertRule.clearRuleLog", params);
	}

	public Collection<AlertRuleLog> queryRuleLog(long ruleId, Date timeTo, int pageSize) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("ruleId", ruleId);
		params.put("timeTo", timeTo);
		// pageSize goes to the statement with timeTo, so each call returns at most one page of a
		// rule's logs up to that time.
		params.put("pageSize", pageSize);
		return (Collection<AlertRuleLog>)template.queryForList("AlertRule.queryRuleLog",params);
	}
}
