package com.hp.gdcc.tsportal.alertrule.domain;

/**
 * AlertUpgradeExecution reads only targetSeverity: 11 raises the severity by one, 12 lowers it
 * by one, a value below 10 sets it. The rules read duration (since the last upgrade, or the
 * first arising) and count.
 */
public class AlertUpgradeRule extends BasicAlertRule {

	private static final long serialVersionUID = -5213786316592349731L;

	private int targetSeverity;
	private long duration;
	private int count;

	public int getTargetSeverity() {
		return targetSeverity;
	}

	public void setTargetSeverity(int targetSeverity) {
		this.targetSeverity = targetSeverity;
	}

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
}
