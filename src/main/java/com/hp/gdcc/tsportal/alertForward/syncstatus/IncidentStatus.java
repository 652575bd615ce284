/*
 * Holds an order status synced from an external system for one incident, as the existing class
 * comment says. Every accessor except those for incidentId reads and writes the inherited
 * parameter storage under its own property name, so values set here travel with the
 * IncidentRecover parameters. toString prints the incident id, order id, status and operation
 * type.
 */
package com.hp.gdcc.tsportal.alertForward.syncstatus;

import com.hp.gdcc.tsportal.alert.domain.IncidentRecover;

/**
 * 从外部系统同步过来的工单状态
 *
 */
public class IncidentStatus extends  IncidentRecover implements Cloneable{

    private static final long serialVersionUID = -4104744367505325185L;
    
    public static String OP_TYPE_SHEETNO = "sheetNo";
    public static String OP_TYPE_SHEETSTATUS = "sheetStatus";
	
	//故障流水号
	public Long incidentId;
	//工单号
	public String orderId;
	//工单状态或者工单号
	public String orderStatus;
	//处理记录
	public String orderComments;
	//状态更新时间
	public String statusTime;
	//期望处理完成时间
	public String dealTimeLimit;
	//操作类型
	public String opType;
	
	
	public Long getIncidentId() {
		return incidentId;
	}
	public void setIncidentId(Long incidentId) {
		this.incidentId = incidentId;
	}
	public String getOrderId() {
		// A key that was never set gives null.
		return (String)this.getParams().get("orderId");
	}
	public void setOrderId(String orderId) {
		this.getParams().put("orderId", orderId);
	}
	public String getOrderStatus() {
		return (String)this.getParams().get("orderStatus");
	}
	public void setOrderStatus(String orderStatus) {
		this.getParams().put("orderStatus", orderStatus);
	}
	public String getOrderComments() {
		return (String)this.getParams().get("orderComments");
	}
	public void setOrderComments(String orderComments) {
		this.getParams().put("orderComments", orderComments);
	}
	public String getStatusTime() {
		return (String)this.getParams().get("statusTime");
	}
	public void setStatusTime(String statusTime) {
		this.getParams().put("statusTime", statusTime);
	}
	public String getDealTimeLimit() {
		return (String)this.getParams().get("dealTimeLimit");
	}
	public void setDealTimeLimit(String dealTimeLimit) {
		this.getParams().put("dealTimeLimit", dealTimeLimit);
	}
	public String getOpType() {
		// Goes through the parent's getParam/setParam under the key "opType" rather than
		// getParams() directly.
		return (String)this.getParam("opType");
	}
	public void setOpType(String opType) {
		this.setParam("opType", opType);
	}

	@Override
	public String toString(){
		StringBuilder sb = new StringBuilder();
		sb.append("incidentId:").append(this.getIncidentId()).append(",");
		sb.append("orderId:").append(this.getOrderId()).append(",");
		sb.append("orderStatus:").append(this.getOrderStatus()).append(",");
		sb.append("opType:").append(this.getOpType());
		return sb.toString();
	}
}
