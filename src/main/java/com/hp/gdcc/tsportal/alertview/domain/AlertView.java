package com.hp.gdcc.tsportal.alertview.domain;

import com.hp.gdcc.tsportal.alert.domain.AlertSelector;

import java.io.Serializable;

/**
 * A user's saved view of one view entry: the alert selector the view shows.
 */
public class AlertView implements Serializable {
	private static final long serialVersionUID = -4370617926207366262L;

	private long viewEntryId;
	private String userId;
	private String viewName;
	/**
	 * Starts as an empty selector, so the sql map can fill its fields.
	 */
	private AlertSelector selector = new AlertSelector();

	public long getViewEntryId() {
		return viewEntryId;
	}

	public void setViewEntryId(long viewEntryId) {
		this.viewEntryId = viewEntryId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getViewName() {
		return viewName;
	}

	public void setViewName(String viewName) {
		this.viewName = viewName;
	}

	public AlertSelector getSelector() {
		return selector;
	}

	public void setSelector(AlertSelector selector) {
		this.selector = selector;
	}

	public String toString() {
		return "[alertView]viewEntryId=" + viewEntryId + ",userId=" + userId + ",viewName=" + viewName;
	}
}
