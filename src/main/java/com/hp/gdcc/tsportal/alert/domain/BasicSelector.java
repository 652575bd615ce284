/*
 * Carries the paging state for a selection: the page size, which way to page, and the time and id
 * where the page starts. Paging goes to the next page by default, pageStartId starts at -1 and
 * pageStartTime starts as null. The class only stores these values and runs no paging logic.
 */
package com.hp.gdcc.tsportal.alert.domain;

import java.io.Serializable;
import java.util.Date;

public class BasicSelector implements Serializable {
	private static final long serialVersionUID = -8894626381272083523L;
	/**
	 * Values meant for pageDirection; setPageDirection does not check them.
	 */
	public static final int PAGE_DIRECTION_NEXT = 0;
	public static final int PAGE_DIRECTION_PRE = 1;
	private int pageSize;
	private int pageDirection = PAGE_DIRECTION_NEXT;
	private Date pageStartTime;
	private long pageStartId = -1L;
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
	public Date getPageStartTime() {
		return pageStartTime;
	}
	public void setPageStartTime(Date pageStartTime) {
		this.pageStartTime = pageStartTime;
	}
	public long getPageStartId() {
		return pageStartId;
	}
	public void setPageStartId(long pageStartId) {
		this.pageStartId = pageStartId;
	}
}
