package com.hp.gdcc.tsportal.alert.domain;

import com.hp.gdcc.tsportal.util.IdGenerator;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * An alert: the event it came from plus its handling state. State codes ascend from new (0)
 * through claimed (5), opened (10) and resolved (20) to closed (30); an alert below 20 is alive.
 * Two alerts are equal when their alert ids match.
 */
public class Alert extends AlertEvent implements Serializable, Cloneable {

	private static final long serialVersionUID = -2569841027318405176L;

	public static final int STATE_NEW = 0;
	public static final int STATE_CLAIMED = 5;
	public static final int STATE_OPENED = 10;
	public static final int STATE_RESOLVED = 20;
	public static final int STATE_CLOSED = 30;

	/**
	 * activeState 2: the alert is cleared out of the engine.
	 */
	public static final int ACTIVE_STATE_CLEARED = 2;

	private static final String[] SEVERITY_NAMES = new String[] {"Unknown", "Normal", "Info", "Warning", "Minor", "Major", "Critical"};

	protected static IdGenerator idGenerator = IdGenerator.createGenerator();

	private int state;
	private int activeState;
	private String owner;
	private String claimBy;
	private Date claimTime;
	private String openBy;
	private Date openTime;
	private String closeBy;
	private Date closeTime;
	private Date updateTime;
	private Date firstArisingTime;
	private int count;
	private long incidentId;
	private long causeAlertId;
	private boolean related;
	private Date upgradeTime;
	private int upgradeCount;
	private String comments;

	/**
	 * Takes a fresh alert id and stamps updateTime with the current time.
	 */
	public Alert() {
		super();
		setAlertId(idGenerator.generate());
		updateTime = new Date();
	}

	/**
	 * A new alert from an event: the event's fields, a fresh alert id, count 1, the event's
	 * arising time as first arising time. The event gets the new alert id.
	 */
	public Alert(AlertEvent event) {
		super(event);
		setAlertId(idGenerator.generate());
		count = 1;
		firstArisingTime = event.getArisingTime();
		updateTime = new Date();
		event.setAlertId(getAlertId());
	}

	/**
	 * Copies every field, the alert id included.
	 */
	public Alert(Alert alert) {
		super(alert);
		state = alert.state;
		activeState = alert.activeState;
		owner = alert.owner;
		claimBy = alert.claimBy;
		claimTime = alert.claimTime;
		openBy = alert.openBy;
		openTime = alert.openTime;
		closeBy = alert.closeBy;
		closeTime = alert.closeTime;
		updateTime = alert.updateTime;
		firstArisingTime = alert.firstArisingTime;
		count = alert.count;
		incidentId = alert.incidentId;
		causeAlertId = alert.causeAlertId;
		related = alert.related;
		upgradeTime = alert.upgradeTime;
		upgradeCount = alert.upgradeCount;
		comments = alert.comments;
	}

	/**
	 * -2 unknown, -1 normal, 0 info, 1 warning, 2 minor, 3 major, 4 critical; other values give
	 * the number itself.
	 */
	public static String getSeverityName(int severity) {
		if (severity >= -2 && severity <= 4) {
			return SEVERITY_NAMES[severity + 2];
		}
		return String.valueOf(severity);
	}

	public boolean alive() {
		return state < STATE_RESOLVED;
	}

	/**
	 * Folds a repeated event in: count plus one, the event's times, updateTime now; the event's
	 * severity, title, message, instances and names only when updateAlert, its tags added only when
	 * updateTags. The event gets this alert's id.
	 */
	public void update(AlertEvent event, boolean updateAlert, boolean updateTags) {
		event.setAlertId(getAlertId());
		count++;
		setArisingTime(event.getArisingTime());
		setReceiveTime(event.getReceiveTime());
		updateTime = new Date();
		if (updateAlert) {
			setSeverity(event.getSeverity());
			setTitle(event.getTitle());
			setMessage(event.getMessage());
			setInstance(event.getInstance());
			setInstance2(event.getInstance2());
			setDevName(event.getDevName());
			setAppName(event.getAppName());
		}
		if (updateTags && event.getTags() != null) {
			addTags(event.getTags());
		}
	}

	/**
	 * Appends one line "time operator: comment".
	 */
	public void addComment(String operator, String comment) {
		String line = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) + " " + operator + ": " + (comment == null ? "" : comment);
		if (comments == null || "".equals(comments)) {
			comments = line;
		} else {
			comments = comments + "\n" + line;
		}
	}

	public String getComments() {
		return comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public int getActiveState() {
		return activeState;
	}

	public void setActiveState(int activeState) {
		this.activeState = activeState;
	}

	public String getOwner() {
		return owner;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	public String getClaimBy() {
		return claimBy;
	}

	public void setClaimBy(String claimBy) {
		this.claimBy = claimBy;
	}

	public Date getClaimTime() {
		return claimTime;
	}

	public void setClaimTime(Date claimTime) {
		this.claimTime = claimTime;
	}

	public String getOpenBy() {
		return openBy;
	}

	public void setOpenBy(String openBy) {
		this.openBy = openBy;
	}

	public Date getOpenTime() {
		return openTime;
	}

	public void setOpenTime(Date openTime) {
		this.openTime = openTime;
	}

	public String getCloseBy() {
		return closeBy;
	}

	public void setCloseBy(String closeBy) {
		this.closeBy = closeBy;
	}

	public Date getCloseTime() {
		return closeTime;
	}

	public void setCloseTime(Date closeTime) {
		this.closeTime = closeTime;
	}

	public Date getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}

	public Date getFirstArisingTime() {
		return firstArisingTime;
	}

	public void setFirstArisingTime(Date firstArisingTime) {
		this.firstArisingTime = firstArisingTime;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public long getIncidentId() {
		return incidentId;
	}

	public void setIncidentId(long incidentId) {
		this.incidentId = incidentId;
	}

	public long getCauseAlertId() {
		return causeAlertId;
	}

	public void setCauseAlertId(long causeAlertId) {
		this.causeAlertId = causeAlertId;
	}

	public boolean isRelated() {
		return related;
	}

	public void setRelated(boolean related) {
		this.related = related;
	}

	public Date getUpgradeTime() {
		return upgradeTime;
	}

	public void setUpgradeTime(Date upgradeTime) {
		this.upgradeTime = upgradeTime;
	}

	public int getUpgradeCount() {
		return upgradeCount;
	}

	public void setUpgradeCount(int upgradeCount) {
		this.upgradeCount = upgradeCount;
	}

	/**
	 * Shallow copy with the same alert id.
	 */
	public Alert clone() {
		try {
			return (Alert) super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Equal by alert id; a plain event never equals an alert.
	 */
	public boolean equals(Object obj) {
		if (obj == this) {
			return true;
		}
		if (obj == null || !(obj instanceof Alert)) {
			return false;
		}
		return ((Alert) obj).getAlertId() == getAlertId();
	}

	public int hashCode() {
		return Long.valueOf(getAlertId()).hashCode();
	}

	public String toString() {
		return "[alert]alertId=" + getAlertId() + ",nodeId=" + getNodeId() + ",alertCode=" + getAlertCode() + ",severity=" + getSeverity() + ",state=" + state + ",count=" + count;
	}
}
