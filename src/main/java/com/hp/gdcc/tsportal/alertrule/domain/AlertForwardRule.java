/*
 * Forward rule that holds incident settings, a life cycle and a send cycle (each in milliseconds
 * and text) and a list of sub-conditions. checkMandatoryConditionAlert uses the mandatory subset
 * of those conditions. It groups alerts under each condition they match, then tests whether every
 * mandatory condition id received at least one alert.
 */
package com.hp.gdcc.tsportal.alertrule.domain;

import com.hp.gdcc.tsportal.alert.domain.Alert;
import com.hp.itis.core2.misc.StrUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AlertForwardRule extends BasicAlertRule {
	private static final long serialVersionUID = 4056485068010517968L;
	/**
	 * May be null. The mandatory helpers treat null as an empty list.
	 */
	private List<AlertForwardRuleCondition> subConditions;
	  
	private int	incidentSeverity;
	private String incidentType;
	private String incidentDescription;
	
	private String lifeCycleStr;
	//millisecond
	private long lifeCycle;
	private int incidentAlertSize;
	private String sendCycleStr;
	//millisecond
	private long sendCycle;
	
	private String forwardType;
	private String forwardDestination;
	
	public String getForwardType() {
		return forwardType;
	}
	public void setForwardType(String forwardType) {
		this.forwardType = forwardType;
	}
	/**
	 * Offers only the Email option, unlike the four entries in AlertForwardPath.getForwardTypeMap.
	 */
	public static List<Map<String, Object>> getForwardTypeMap(){
		List<Map<String,Object>> typeList = new ArrayList<Map<String,Object>>();
		Map<String,Object> ma = new HashMap<String,Object>();
		ma.put("label", "邮件");
		ma.put("value",AlertForwardPath.FORWARD_TYPE_EMAIL);
		typeList.add(ma);
		return typeList;
		
	}
	public String getForwardDestination() {
		return forwardDestination;
	}
	public void setForwardDestination(String forwardDestination) {
		this.forwardDestination = forwardDestination;
	}
	public List<AlertForwardRuleCondition> getSubConditions() {
		return subConditions;
	}
	public void setSubConditions(List<AlertForwardRuleCondition> subConditions) {
		this.subConditions = subConditions;
	}
	public int getIncidentSeverity() {
		return incidentSeverity;
	}
	public void setIncidentSeverity(int incidentSeverity) {
		this.incidentSeverity = incidentSeverity;
	}
	public String getIncidentType() {
		return incidentType;
	}
	public void setIncidentType(String incidentType) {
		this.incidentType = incidentType;
	}
	public long getSendCycle() {
		return sendCycle;
	}
	/**
	 * Text set through setSendCycleStr wins. Without it, for example, setSendCycle(3000) stores
	 * 3000 and "3000".
	 */
	public void setSendCycle(long sendCycle) {
		if(sendCycleStr !=null && !"".equals(sendCycleStr)){
			this.sendCycle = StrUtil.str2Millisec(sendCycleStr);
		}else{
			this.sendCycle = sendCycle;
			this.sendCycleStr = String.valueOf(sendCycle);
		}
	}
	public long getLifeCycle() {
		return lifeCycle;
	}
	/**
	 * Follows the same rule as setSendCycle: non-empty lifeCycleStr overrides the argument.
	 */
	public void setLifeCycle(long lifeCycle) {
		if(lifeCycleStr !=null && !"".equals(lifeCycleStr)){
			this.lifeCycle = StrUtil.str2Millisec(lifeCycleStr);
		}else{
			this.lifeCycle = lifeCycle;
			this.lifeCycleStr = String.valueOf(lifeCycle);
		}
	}
	public int getIncidentAlertSize() {
		return incidentAlertSize;
	}
	public void setIncidentAlertSize(int incidentAlertSize) {
		this.incidentAlertSize = incidentAlertSize;
	}
	public String getIncidentDescription() {
		return incidentDescription;
	}
	public void setIncidentDescription(String incidentDescription) {
		this.incidentDescription = incidentDescription;
	}
	public String getSendCycleStr() {
		return StrUtil.millisecToStr(sendCycle);
	}
	public void setSendCycleStr(String sendCycleStr) {
		this.sendCycleStr = sendCycleStr;
		this.sendCycle = StrUtil.str2Millisec(sendCycleStr);
	}
	/**
	 * Rebuilt from the millisecond value, not read from lifeCycleStr.
	 */
	public String getLifeCycleStr() {
		return StrUtil.millisecToStr(lifeCycle);
	}
	public void setLifeCycleStr(String lifeCycleStr) {
		this.lifeCycleStr = lifeCycleStr;
		this.lifeCycle = StrUtil.str2Millisec(lifeCycleStr);
	}
	/**
	 * @return the mandatoryCondition
	 */
	public Set<AlertForwardRuleCondition> getMandatoryCondition() {
		// The LinkedHashSet keeps subConditions order and drops entries that are equal under the
		// condition's equals.
		Set<AlertForwardRuleCondition> li = new LinkedHashSet<AlertForwardRuleCondition>();
		if(subConditions !=null){
			for(AlertForwardRuleCondition afc :subConditions){
				if(afc.isMandatory()){
					li.add(afc);
				}
			}
			return li;
		}else{
			return li;
		}
	}
	/**
	 * The ids returned here are what checkMandatoryConditionAlert requires to appear among the map
	 * keys.
	 */
	public Set<Long> getMandatoryConditionId() {
		Set<Long> li = new LinkedHashSet<Long>();
		if(subConditions !=null){
			for(AlertForwardRuleCondition afc :subConditions){
				if(afc.isMandatory()){
					li.add(afc.getConditionId());
				}
			}
			return li;
		}else{
			return li;
		}
	}
	
	/**
	 * return a map of contain mandatory condition as key and it's alerts as values.
	 * @param alerts the alert set to be checked.
	 * @param ruleConLi the conditions to match the alerts against
	 * @return map of condition id to the alerts matching that condition
	 */
	public Map<Long,LinkedHashSet<Alert>>	getMandatoryConditionAlert(Set<Alert> alerts,Set<AlertForwardRuleCondition> ruleConLi){
		// A condition matches an alert when its alert code is null or parses to the alert's code,
		// and its node id is 0 or equal to the alert's. For example, c1 (code "5", node 0) and c2
		// (code null, node 7) with A (code 5, node 3) and B (code 9, node 7) give {c1:[A],
		// c2:[B]}. A non-numeric code throws NumberFormatException. Conditions that match nothing
		// have no key.
		Map<Long,LinkedHashSet<Alert>> map = new HashMap<Long,LinkedHashSet<Alert>>();
	
		if(alerts!=null){
		  for(Alert alert:alerts){
		    if(alert == null){
		      continue;
		    }
			for(AlertForwardRuleCondition afrc:ruleConLi){
				if(afrc.getAlertCode()==null ||(Long.parseLong(afrc.getAlertCode()) ==alert.getAlertCode())){
					if(afrc.getNodeId()!= 0 &&(afrc.getNodeId() != alert.getNodeId())){
						continue;
					}
					// Gets the existing set for the condition or creates one, so an alert is
					// stored once under each condition it matches.
					if(map.get(afrc.getConditionId())!= null){
						map.get(afrc.getConditionId()).add(alert);
					}else{
						LinkedHashSet<Alert> lhs = new LinkedHashSet<Alert>();
						lhs.add(alert);
						map.put(afrc.getConditionId(), lhs);
					}
				}
				
			}
		  }
			return map;
		}else{
			return map;
		}
	}

	/**
	 * judge if the alert set contain all mandatory conditions
	 * @param alerts the alert set to be checked
	 * @return	boolean
	 */
	public boolean				checkMandatoryConditionAlert(Set<Alert>	alerts){

		// True only if every mandatory id is a key. For example, mandatory {1,2} with keys {1}
		// gives false. No mandatory conditions gives true, even for null or empty alerts.
		return getMandatoryConditionAlert(alerts,getMandatoryCondition()).keySet().containsAll(getMandatoryConditionId());
		
	}
	
	
}
