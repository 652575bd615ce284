/*
 * A plain serializable bean for one outgoing message. Each setter stores its value without checks,
 * and each getter returns it. toString gives a one-line summary for logs.
 */
package com.hp.gdcc.tsportal.distributor.message;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * A message to send: its type (Email, SMS, EOMS), destination, subject and content, the record it
 * relates to, and the variables it was rendered from.
 */
public class CommonMessage implements Serializable {
	/**
	 * Fixed, so serialized instances still match this class after it is recompiled, as long as the
	 * fields stay compatible.
	 */
	private static final long serialVersionUID = 5826306181404952157L;

	/**
	 * msgId and incidentId read 0 until they are set.
	 */
	private long msgId;
	private String relateId;
	private String relateTag;
	private String messageType;
	private String subject;
	private String content;
	private String to;
	private String toUserIds;
	private long incidentId;
	/**
	 * Starts empty rather than null, so callers can add through getVarMap.
	 */
	private Map<String, Object> varMap = new HashMap<String, Object>();

	public long getMsgId() {
		return msgId;
	}

	public void setMsgId(long msgId) {
		this.msgId = msgId;
	}

	public String getRelateId() {
		return relateId;
	}

	public void setRelateId(String relateId) {
		this.relateId = relateId;
	}

	public String getRelateTag() {
		return relateTag;
	}

	public void setRelateTag(String relateTag) {
		this.relateTag = relateTag;
	}

	public String getMessageType() {
		return messageType;
	}

	public void setMessageType(String messageType) {
		this.messageType = messageType;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getTo() {
		return to;
	}

	public void setTo(String to) {
		this.to = to;
	}

	public String getToUserIds() {
		return toUserIds;
	}

	public void setToUserIds(String toUserIds) {
		this.toUserIds = toUserIds;
	}

	public long getIncidentId() {
		return incidentId;
	}

	public void setIncidentId(long incidentId) {
		this.incidentId = incidentId;
	}

	public Map<String, Object> getVarMap() {
		return varMap;
	}

	/**
	 * Stores the given map itself. Passing null makes getVarMap return null, so callers can no
	 * longer add through it.
	 */
	public void setVarMap(Map<String, Object> varMap) {
		this.varMap = varMap;
	}

	/**
	 * relateTag, content, toUserIds and varMap are left out of the summary, which keeps log lines
	 * short.
	 */
	public String toString() {
		return "[message]msgId=" + msgId + ",messageType=" + messageType + ",to=" + to + ",subject=" + subject + ",relateId=" + relateId + ",incidentId=" + incidentId;
	}
}
