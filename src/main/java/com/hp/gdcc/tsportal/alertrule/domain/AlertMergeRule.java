/*
 * Holds a merge rule's settings. The merge* flags, mergeCount and timeWindow are only stored and
 * read here, while AlertMergeExecution.execute uses three of the others. When autoRecover is set
 * and an event's severity is -1, the alert is closed instead of updated. Otherwise updateAlert and
 * updateTags are passed to Alert.update. typePriority gives this type 90.
 */
package com.hp.gdcc.tsportal.alertrule.domain;

public class AlertMergeRule extends BasicAlertRule {
	private static final long serialVersionUID = -1946990528646438327L;
	private boolean mergeNodeId;
	private boolean mergeAlertCode;
	private boolean mergeInstance;
	private boolean mergeInstance2;
	private boolean mergeSeverity;
	private boolean mergeAgentId;
	private boolean mergeTitle;
	private boolean mergeMessage;
	private int mergeCount;
	private long timeWindow;
	private boolean updateAlert;
	private boolean autoRecover;
	private boolean updateTags;

	public boolean isMergeNodeId() {
		return mergeNodeId;
	}

	public void setMergeNodeId(boolean mergeNodeId) {
		this.mergeNodeId = mergeNodeId;
	}

	public boolean isMergeAlertCode() {
		return mergeAlertCode;
	}

	public void setMergeAlertCode(boolean mergeAlertCode) {
		this.mergeAlertCode = mergeAlertCode;
	}

	public boolean isMergeInstance() {
		return mergeInstance;
	}

	public void setMergeInstance(boolean mergeInstance) {
		this.mergeInstance = mergeInstance;
	}

	public boolean isMergeInstance2() {
		return mergeInstance2;
	}

	public void setMergeInstance2(boolean mergeInstance2) {
		this.mergeInstance2 = mergeInstance2;
	}

	public boolean isMergeSeverity() {
		return mergeSeverity;
	}

	public void setMergeSeverity(boolean mergeSeverity) {
		this.mergeSeverity = mergeSeverity;
	}

	public boolean isMergeAgentId() {
		return mergeAgentId;
	}

	public void setMergeAgentId(boolean mergeAgentId) {
		this.mergeAgentId = mergeAgentId;
	}

	public boolean isMergeTitle() {
		return mergeTitle;
	}

	public void setMergeTitle(boolean mergeTitle) {
		this.mergeTitle = mergeTitle;
	}

	public boolean isMergeMessage() {
		return mergeMessage;
	}

	public void setMergeMessage(boolean mergeMessage) {
		this.mergeMessage = mergeMessage;
	}

	public long getTimeWindow() {
		return timeWindow;
	}

	public void setTimeWindow(long timeWindow) {
		this.timeWindow = timeWindow;
	}

	public int getMergeCount() {
		return mergeCount;
	}

	public void setMergeCount(int mergeCount) {
		this.mergeCount = mergeCount;
	}

	/**
	 * Passed as the second argument of Alert.update when an event is merged rather than recovered.
	 */
	public boolean isUpdateAlert() {
		return updateAlert;
	}

	public void setUpdateAlert(boolean updateAlert) {
		this.updateAlert = updateAlert;
	}

	/**
	 * Matters only for events whose severity is -1; other events are always merged through
	 * Alert.update.
	 */
	public boolean isAutoRecover() {
		return autoRecover;
	}

	public void setAutoRecover(boolean autoRecover) {
		this.autoRecover = autoRecover;
	}

	/**
	 * Passed as the third argument of Alert.update.
	 */
	public boolean isUpdateTags() {
		return updateTags;
	}

	public void setUpdateTags(boolean updateTags) {
		this.updateTags = updateTags;
	}

	/**
	 * 90 for this rule class, against 40 for AlertRelateRule and 20 for AlertRecoverRule.
	 */
	@Override
	protected int typePriority() {
		return 90;
	}

}
