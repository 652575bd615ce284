/*
 * Holds a recover rule's settings. duration and count are only stored here. resolved, clearOut and
 * recoverAll are copied onto the AlertRecover action that AlertRecoverExecution inserts.
 * typePriority gives this type 20.
 */
package com.hp.gdcc.tsportal.alertrule.domain;

public class AlertRecoverRule extends BasicAlertRule {

	private static final long serialVersionUID = 2156936516428651070L;
	private long duration;
	private int count;
	private boolean resolved;
	private boolean clearOut;
	private boolean recoverAll;

	public long getDuration() {
		return duration;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public boolean isResolved() {
		return resolved;
	}

	public void setResolved(boolean resolved) {
		this.resolved = resolved;
	}

	public boolean isClearOut() {
		return clearOut;
	}

	public void setClearOut(boolean clearOut) {
		this.clearOut = clearOut;
	}

	public boolean isRecoverAll() {
		return recoverAll;
	}

	public void setRecoverAll(boolean recoverAll) {
		this.recoverAll = recoverAll;
	}

	/**
	 * Lower than AlertRelateRule's 40 and AlertMergeRule's 90.
	 */
	@Override
	protected int typePriority() {
		return 20;
	}

}
