/*
 * Applies order-sheet updates to incidents through the alert engine. A status update is matched to
 * an incident by its order id through IncidentService, and the first match's id is written onto
 * the update, which is changed in place. The engine then receives either an IncidentRecover or the
 * update itself. IncidentService, AlertEngineService and the close tag are injected by setters and
 * must be set before updateIncident runs.
 */
package com.hp.gdcc.tsportal.alertForward.syncstatus.service.impl;

import com.hp.gdcc.tsportal.alert.domain.Incident;
import com.hp.gdcc.tsportal.alert.domain.IncidentRecover;
import com.hp.gdcc.tsportal.alert.domain.IncidentSelector;
import com.hp.gdcc.tsportal.alert.service.IncidentService;
import com.hp.gdcc.tsportal.alertForward.syncstatus.IncidentStatus;
import com.hp.gdcc.tsportal.alertForward.syncstatus.service.IncidentStatusSyncService;
import com.hp.gdcc.tsportal.alertrule.service.AlertEngineService;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class IncidentStatusSyncServiceImpl implements IncidentStatusSyncService {
	private static Logger log = Logger.getLogger(IncidentStatusSyncServiceImpl.class);
	private AlertEngineService ruleService;

	private IncidentService incidentService;
	/**
	 * Order status that counts as closed. It is compared with equals, so case and spacing must
	 * match, and if it is never set no update is turned into a recovery.
	 */
	private String  closeStatusTag ;
	
	public AlertEngineService getRuleService() {
		return ruleService;
	}

	/**
	 * The setter name differs from the getter, so wiring by property name must use
	 * alertRuleService.
	 */
	public void setAlertRuleService(AlertEngineService ruleService) {
		this.ruleService = ruleService;
	}

	public IncidentService getIncidentService() {
		return incidentService;
	}

	public void setIncidentService(IncidentService incidentService) {
		this.incidentService = incidentService;
	}

	

	
	public String getCloseStatusTag() {
		return closeStatusTag;
	}

	public void setCloseStatusTag(String closeStatusTag) {
		this.closeStatusTag = closeStatusTag;
	}

	/**
	 * A sheet-no update is always forwarded with status "submit". A sheet-status update first
	 * resolves its incident by order id. A closing status with an incident becomes an
	 * IncidentRecover; anything else goes to the engine unchanged.
	 */
	@Override
	public void updateIncident(IncidentStatus iStatus) {
		/** 1 查询修改工单Id于对应的障碍ID **/
		if(IncidentStatus.OP_TYPE_SHEETNO.equals(iStatus.getOpType())){
			iStatus.setOrderStatus("submit");
		}else if (IncidentStatus.OP_TYPE_SHEETSTATUS.equals(iStatus.getOpType())){
			IncidentSelector inceSe = new IncidentSelector();
			inceSe.setOrderId(iStatus.getOrderId());
			List<Incident> li = (ArrayList<Incident>)incidentService.queryIncident(inceSe);
			if(li != null && li.size()>0){
				// When several incidents share the order id, the first one returned is used and
				// the rest are only logged.
				iStatus.setIncidentId(li.get(0).getIncidentId());
				
				String p ="";
				if(li.size() > 1){
					for(Incident inci: li){
						p=p+inci.getForwardRuleTitle()+"["+inci.getIncidentId()+"]";
					}
					log.error("find more then two incident by orderId["+iStatus.getOrderId()+"]! " +p);
				}
				
			}else{
				// With no match the incident id keeps whatever the caller set; if that is null,
				// the close branch below is skipped.
				log.error(" not find incident by orderId["+iStatus.getOrderId()+"]");
			}
			
		}
		log.info("synchronize order id&status!["+iStatus+"]");
		
		/** 2 调用告警规则引擎修改工单Id为对应ID**/
		if(IncidentStatus.OP_TYPE_SHEETSTATUS.equals(iStatus.getOpType()) && iStatus.getOrderStatus()!=null && iStatus.getOrderStatus().equals(getCloseStatusTag()) && iStatus.getIncidentId()!=null){
			IncidentRecover incidentRecover = new IncidentRecover();
			// The recovery covers exactly one incident, and the incoming status is passed along as
			// the orderStatus parameter.
			incidentRecover.setIncidentIds(new long[]{iStatus.getIncidentId()});
			incidentRecover.setParam("orderStatus", iStatus.getOrderStatus());
			ruleService.execute(incidentRecover);
		}else{
			ruleService.execute(iStatus);
		}
	} 

	
}
