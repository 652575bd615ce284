package com.hp.gdcc.tsportal.alert.domain;

import com.hp.gdcc.tsportal.util.IdGenerator;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * One event as it arrives from an agent. Domains and node types are kept as "/a/b/" strings, tags
 * as a comma list; the list forms are split from them on each call. Two events are equal when
 * their event ids match; an event is never equal to an Alert.
 */
public class AlertEvent implements Serializable {

	private static final long serialVersionUID = 2203715936620458261L;

	private static IdGenerator idGenerator = IdGenerator.createGenerator();

	private long eventId;
	private long alertId;
	private long nodeId;
	private String devName;
	private String appName;
	private String agentId;
	private String domains;
	private String nodeTypes;
	// read directly by AlertCountInfo
	int severity;
	private String instance;
	private String instance2;
	private long alertCode;
	private String title;
	private String message;
	private Date arisingTime;
	private Date receiveTime;
	private String tags;
	private boolean classified;
	private boolean filtered;
	private String srcEventId;

	public static long generateId() {
		return idGenerator.generate();
	}

	/**
	 * A new event takes a fresh event id and is received now.
	 */
	public AlertEvent() {
		super();
		eventId = generateId();
		receiveTime = new Date();
	}

	/**
	 * Copies every event field, ids included.
	 */
	public AlertEvent(AlertEvent event) {
		super();
		eventId = event.eventId;
		alertId = event.alertId;
		nodeId = event.nodeId;
		devName = event.devName;
		appName = event.appName;
		agentId = event.agentId;
		domains = event.domains;
		nodeTypes = event.nodeTypes;
		severity = event.severity;
		instance = event.instance;
		instance2 = event.instance2;
		alertCode = event.alertCode;
		title = event.title;
		message = event.message;
		arisingTime = event.arisingTime;
		receiveTime = event.receiveTime;
		tags = event.tags;
		classified = event.classified;
		filtered = event.filtered;
		srcEventId = event.srcEventId;
	}

	public long getEventId() {
		return eventId;
	}

	public void setEventId(long eventId) {
		this.eventId = eventId;
	}

	public long getAlertId() {
		return alertId;
	}

	public void setAlertId(long alertId) {
		this.alertId = alertId;
	}

	public long getNodeId() {
		return nodeId;
	}

	public void setNodeId(long nodeId) {
		this.nodeId = nodeId;
	}

	public String getDevName() {
		return devName;
	}

	public void setDevName(String devName) {
		this.devName = devName;
	}

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getAgentId() {
		return agentId;
	}

	public void setAgentId(String agentId) {
		this.agentId = agentId;
	}

	public String getDomains() {
		return domains;
	}

	public void setDomains(String domains) {
		this.domains = domains;
	}

	/**
	 * "/a/b/" gives ["a","b"]; empty pieces are dropped. Null domains give an empty array.
	 */
	public String[] getDomainList() {
		return splitPath(domains);
	}

	public String getNodeTypes() {
		return nodeTypes;
	}

	public void setNodeTypes(String nodeTypes) {
		this.nodeTypes = nodeTypes;
	}

	public String[] getNodeTypeList() {
		return splitPath(nodeTypes);
	}

	public int getSeverity() {
		return severity;
	}

	public void setSeverity(int severity) {
		this.severity = severity;
	}

	public String getInstance() {
		return instance;
	}

	public void setInstance(String instance) {
		this.instance = instance;
	}

	public String getInstance2() {
		return instance2;
	}

	public void setInstance2(String instance2) {
		this.instance2 = instance2;
	}

	public long getAlertCode() {
		return alertCode;
	}

	public void setAlertCode(long alertCode) {
		this.alertCode = alertCode;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public Date getArisingTime() {
		return arisingTime;
	}

	public void setArisingTime(Date arisingTime) {
		this.arisingTime = arisingTime;
	}

	public Date getReceiveTime() {
		return receiveTime;
	}

	public void setReceiveTime(Date receiveTime) {
		this.receiveTime = receiveTime;
	}

	public String getTags() {
		return tags;
	}

	/**
	 * Replaces all tags with the comma list; an empty list is kept as null.
	 */
	public void setTags(String tags) {
		if ("".equals(tags)) {
			tags = null;
		}
		this.tags = tags;
	}

	/**
	 * The tags as an array; null when there are none.
	 */
	public String[] getTagList() {
		if (tags == null) {
			return null;
		}
		Set<String> set = toTagSet(tags);
		return set.toArray(new String[set.size()]);
	}

	/**
	 * Adds each tag of the comma list that is not yet present, keeping the existing order.
	 */
	public void addTags(String tags) {
		Set<String> set = toTagSet(this.tags);
		set.addAll(toTagSet(tags));
		this.tags = joinTags(set);
	}

	/**
	 * Removes each tag of the comma list.
	 */
	public void removeTags(String tags) {
		Set<String> set = toTagSet(this.tags);
		set.removeAll(toTagSet(tags));
		this.tags = joinTags(set);
	}

	public boolean isClassified() {
		return classified;
	}

	public void setClassified(boolean classified) {
		this.classified = classified;
	}

	public boolean isFiltered() {
		return filtered;
	}

	public void setFiltered(boolean filtered) {
		this.filtered = filtered;
	}

	public String getSrcEventId() {
		return srcEventId;
	}

	public void setSrcEventId(String srcEventId) {
		this.srcEventId = srcEventId;
	}

	private static String[] splitPath(String path) {
		List<String> result = new ArrayList<String>();
		if (path != null) {
			for (String s : path.split("/")) {
				if (s.length() > 0) {
					result.add(s);
				}
			}
		}
		return result.toArray(new String[result.size()]);
	}

	/**
	 * Pieces are trimmed and empty pieces dropped, so " a, ,b" gives {a,b}.
	 */
	private static Set<String> toTagSet(String tags) {
		Set<String> set = new LinkedHashSet<String>();
		if (tags != null) {
			for (String s : tags.split(",")) {
				s = s.trim();
				if (s.length() > 0) {
					set.add(s);
				}
			}
		}
		return set;
	}

	private static String joinTags(Set<String> set) {
		if (set.isEmpty()) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		for (String s : set) {
			if (sb.length() > 0) {
				sb.append(",");
			}
			sb.append(s);
		}
		return sb.toString();
	}

	/**
	 * Equal by event id; an Alert never equals a plain event.
	 */
	public boolean equals(Object obj) {
		if (obj == this) {
			return true;
		}
		if (obj == null || !(obj instanceof AlertEvent) || obj instanceof Alert) {
			return false;
		}
		return ((AlertEvent) obj).eventId == eventId;
	}

	public int hashCode() {
		return Long.valueOf(eventId).hashCode();
	}

	public String toString() {
		return "[event]eventId=" + eventId + ",nodeId=" + nodeId + ",alertCode=" + alertCode + ",severity=" + severity;
	}
}
