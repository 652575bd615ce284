/*
 * Carries the paging and filter values for a forward-path query: page size, direction, a start id,
 * and optional title, type and destination filters.
 */
package com.hp.gdcc.tsportal.alertrule.domain;

import java.io.Serializable;

public class AlertForwardPathSelector implements
		Serializable {
	private static final long serialVersionUID = -1614175133624083480L;
	/**
	 * Values for pageDirection. A new selector starts with NEXT.
	 */
	public final static int PAGE_DIRECTION_NEXT = 0;
	public final static int PAGE_DIRECTION_PRE = 1;
	/**
	 * Stays 0 unless a caller sets it.
	 */
	private int pageSize;
	private int pageDirection = PAGE_DIRECTION_NEXT;
	/**
	 * Holds -1 until a start id is set.
	 */
	private long pageStartId = -1;
	//selector
	private String forwardPathTitle;
	private String forwardType;
	private String forwardDestination;
	public int getPageSize() {
		return pageSize;
	}
	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}
	public int getPageDirection() {
		return pageDirection;
	}
	public void setPageDirection(int pageDirection) {
		this.pageDirection = pageDirection;
	}
	public long getPageStartId() {
		return pageStartId;
	}
	public void setPageStartId(long pageStartId) {
		this.pageStartId = pageStartId;
	}
	public String getForwardPathTitle() {
		return forwardPathTitle;
	}
	public void setForwardPathTitle(String forwardPathTitle) {
		this.forwardPathTitle = forwardPathTitle;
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

}
