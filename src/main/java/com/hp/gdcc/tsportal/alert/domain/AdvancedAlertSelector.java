/*
 * Holds extra alert search criteria as plain bean properties on top of AlertSelector, and each
 * getter returns its value unchanged. The date bounds come in from/to pairs for six moments in an
 * alert's life, and each bound is set on its own. The four string criteria turn an empty string
 * into null as they are set.
 */
package com.hp.gdcc.tsportal.alert.domain;

import java.util.Date;

/**
 * Adds the criteria only the database query knows: time ranges, the openers and closers, the
 * order id and a comment filter. A null value means no criterion.
 */
public class AdvancedAlertSelector extends AlertSelector {

	private static final long serialVersionUID = -6338211797011627482L;

	/**
	 * Each from/to pair is two separate bounds. Setting only one leaves the other side open, and
	 * no setter checks that from comes before to.
	 */
	private Date updateTimeFrom;
	private Date updateTimeTo;
	private Date createTimeFrom;
	private Date createTimeTo;
	private Date firstTimeFrom;
	private Date firstTimeTo;
	private Date lastTimeFrom;
	private Date lastTimeTo;
	private Date openTimeFrom;
	private Date openTimeTo;
	private Date closeTimeFrom;
	private Date closeTimeTo;
	/**
	 * The four string criteria are null or non-empty once set through their setters; assigning a
	 * field directly skips that rule.
	 */
	private String openBy;
	private String closeBy;
	private String orderId;
	private String commentFilter;

	public Date getUpdateTimeFrom() {
		return updateTimeFrom;
	}

	public void setUpdateTimeFrom(Date updateTimeFrom) {
		this.updateTimeFrom = updateTimeFrom;
	}

	public Date getUpdateTimeTo() {
		return updateTimeTo;
	}

	public void setUpdateTimeTo(Date updateTimeTo) {
		this.updateTimeTo = updateTimeTo;
	}

	public Date getCreateTimeFrom() {
		return createTimeFrom;
	}

	public void setCreateTimeFrom(Date createTimeFrom) {
		this.createTimeFrom = createTimeFrom;
	}

	public Date getCreateTimeTo() {
		return createTimeTo;
	}

	public void setCreateTimeTo(Date createTimeTo) {
		this.createTimeTo = createTimeTo;
	}

	public Date getFirstTimeFrom() {
		return firstTimeFrom;
	}

	public void setFirstTimeFrom(Date firstTimeFrom) {
		this.firstTimeFrom = firstTimeFrom;
	}

	public Date getFirstTimeTo() {
		return firstTimeTo;
	}

	public void setFirstTimeTo(Date firstTimeTo) {
		this.firstTimeTo = firstTimeTo;
	}

	public Date getLastTimeFrom() {
		return lastTimeFrom;
	}

	public void setLastTimeFrom(Date lastTimeFrom) {
		this.lastTimeFrom = lastTimeFrom;
	}

	public Date getLastTimeTo() {
		return lastTimeTo;
	}

	public void setLastTimeTo(Date lastTimeTo) {
		this.lastTimeTo = lastTimeTo;
	}

	public Date getOpenTimeFrom() {
		return openTimeFrom;
	}

	public void setOpenTimeFrom(Date openTimeFrom) {
		this.openTimeFrom = openTimeFrom;
	}

	public Date getOpenTimeTo() {
		return openTimeTo;
	}

	public void setOpenTimeTo(Date openTimeTo) {
		this.openTimeTo = openTimeTo;
	}

	public Date getCloseTimeFrom() {
		return closeTimeFrom;
	}

	public void setCloseTimeFrom(Date closeTimeFrom) {
		this.closeTimeFrom = closeTimeFrom;
	}

	public Date getCloseTimeTo() {
		return closeTimeTo;
	}

	public void setCloseTimeTo(Date closeTimeTo) {
		this.closeTimeTo = closeTimeTo;
	}

	public String getOpenBy() {
		return openBy;
	}

	public void setOpenBy(String openBy) {
		// An empty string becomes null, so "" and null both mean no criterion; a string of blanks
		// such as " " is kept as it is.
		if ("".equals(openBy)) {openBy = null;}
		this.openBy = openBy;
	}

	public String getCloseBy() {
		return closeBy;
	}

	public void setCloseBy(String closeBy) {
		if ("".equals(closeBy)) {closeBy = null;}
		this.closeBy = closeBy;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		// The same rule applies to orderId: "" is stored as null, and any other value, blanks
		// included, is stored as given.
		if ("".equals(orderId)) {orderId = null;}
		this.orderId = orderId;
	}

	public String getCommentFilter() {
		return commentFilter;
	}

	public void setCommentFilter(String commentFilter) {
		// The filter text is stored untrimmed, so leading and trailing blanks stay part of the
		// criterion.
		if ("".equals(commentFilter)) {commentFilter = null;}
		this.commentFilter = commentFilter;
	}
}
