/*
 * Carries criteria for selecting incidents: an active-time range, lists of states and forward rule
 * ids, single values such as type, destination, actor names, order id, incident id and alert id,
 * and paging by size, direction and a start time. It only stores these values and applies no
 * checks or defaults beyond those set on its fields.
 */
package com.hp.gdcc.tsportal.alert.domain;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class IncidentSelector implements Serializable{

	/**
	 * Values for pageDirection; the field starts as PAGE_DIRECTION_NEXT, and setPageDirection
	 * accepts any int without comparing it to these two.
	 */
	public static final int PAGE_DIRECTION_NEXT=0;
	public static final int PAGE_DIRECTION_PRE=1;
	private static final long serialVersionUID = -3398178516758342853L;



	private Date activeTimeFrom;
	private Date activeTimeTo;

	/**
	 * Null until set; the getter returns the stored list itself, so a caller's later changes to it
	 * are seen through the selector, and the same holds for forwardRuleIds.
	 */
	private List<Integer> incidentStates;
	

	private List<Long> forwardRuleIds;
	private String forwardType ;
	private String forwardDestination;
	private String incidentType ;
	private String activeBy;
	private String resolveBy;
	/**
	 * Starts at 0, as does alertId when left unset.
	 */
	private long incidentId=0;
	private String orderId;
	
	private long alertId;
	
	/**
	 * Defaults to 0 and is stored unchecked; pageStartTime stays null until set.
	 */
	private int pageSize;
	private int pageDirection=PAGE_DIRECTION_NEXT;
	private Date pageStartTime;
	
	
	

	public int getPageDirection() {
		return pageDirection;
	}

	public void setPageDirection(int pageDirection) {
		this.pageDirection = pageDirection;
	}

	public Date getPageStartTime() {
		return pageStartTime;
	}

	public void setPageStartTime(Date pageStartTime) {
		this.pageStartTime = pageStartTime;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public Date getActiveTimeFrom() {
		return activeTimeFrom;
	}

	public void setActiveTimeFrom(Date activeTimeFrom) {
		this.activeTimeFrom = activeTimeFrom;
	}

	public Date getActiveTimeTo() {
		return activeTimeTo;
	}

	public void setActiveTimeTo(Date activeTimeTo) {
		this.activeTimeTo = activeTimeTo;
	}

	public List<Integer> getIncidentStates() {
		return incidentStates;
	}

	public void setIncidentStates(List<Integer> incidentStates) {
		this.incidentStates = incidentStates;
	}

	public List<Long> getForwardRuleIds() {
		return forwardRuleIds;
	}

	public void setForwardRuleIds(List<Long> forwardRuleIds) {
		this.forwardRuleIds = forwardRuleIds;
	}

	public String getForwardType() {
		return forwardType;
	}

	public void setForwardType(String forwardType) {
		this.forwardType = forwardType;
	}

	public String getForwardDestination() {
		return forwardDestination;
	}

	public void setForwardDestination(String forwardDestination) {
		this.forwardDestination = forwardDestination;
	}

	public String getIncidentType() {
		return incidentType;
	}

	public void setIncidentType(String incidentType) {
		this.incidentType = incidentType;
	}


	public long getAlertId() {
		return alertId;
	}

	public void setAlertId(long alertId) {
		this.alertId = alertId;
	}

	public String getActiveBy() {
		return activeBy;
	}

	public void setActiveBy(String activeBy) {
		this.activeBy = activeBy;
	}

	public String getResolveBy() {
		return resolveBy;
	}

	public void setResolveBy(String resolveBy) {
		this.resolveBy = resolveBy;
	}

	public long getIncidentId() {
		return incidentId;
	}

	public void setIncidentId(long incidentId) {
		this.incidentId = incidentId;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
	
	
}
