package com.hp.gdcc.tsportal.alertrule.domain.forward;

import com.hp.gdcc.tsportal.util.IdGenerator;

import java.io.Serializable;
import java.util.Date;

/**
 * AlertForward执行记录
 *
 */
public class AlertForwardRecord implements Serializable,Cloneable {

	/**
	 * Record of one forward execution. It keeps incident and path details as plain copied values.
	 */
	private static final long serialVersionUID = -3049360866097639291L;
	/**
	 * Shared across instances, so every new record uses up one id at construction.
	 */
	protected static IdGenerator idGenerator = IdGenerator.createGenerator();

	/**
	 * The fields are public as well as having accessors, so direct writes and setters change the
	 * same state.
	 */
	public long recordId = idGenerator.generate();
	public long incidentId;
	public String incidentType;
	public String incidentTitle;
	public String sendBy;
	public long forwardPathId;
	public String forwardType;
	public String forwardDestination;
	/**
	 * This defaults to the moment the record is built. Callers set it explicitly when the actual
	 * send time differs.
	 */
	public Date sendTime = new Date();
	public String comments;
	
	/**
	 * @return the recordId
	 */
	public long getRecordId() {
		return recordId;
	}
	/**
	 * @param recordId the recordId to set
	 */
	public void setRecordId(long recordId) {
		// Unlike setRuleId and setForwardEventId, this accepts 0 and overwrites the generated id.
		this.recordId = recordId;
	}
	/**
	 * @return the incidentId
	 */
	public long getIncidentId() {
		return incidentId;
	}
	/**
	 * @param incidentId the incidentId to set
	 */
	public void setIncidentId(long incidentId) {
		this.incidentId = incidentId;
	}
	/**
	 * @return the forwardPathId
	 */
	public long getForwardPathId() {
		return forwardPathId;
	}
	/**
	 * @param forwardPathId the forwardPathId to set
	 */
	public void setForwardPathId(long forwardPathId) {
		this.forwardPathId = forwardPathId;
	}
	/**
	 * @return the forwardType
	 */
	public String getForwardType() {
		return forwardType;
	}
	/**
	 * @param forwardType the forwardType to set
	 */
	public void setForwardType(String forwardType) {
		this.forwardType = forwardType;
	}
	/**
	 * @return the forwardDestination
	 */
	public String getForwardDestination() {
		return forwardDestination;
	}
	/**
	 * @param forwardDestination the forwardDestination to set
	 */
	public void setForwardDestination(String forwardDestination) {
		this.forwardDestination = forwardDestination;
	}
	/**
	 * @return the sendTime
	 */
	public Date getSendTime() {
		return sendTime;
	}
	/**
	 * @param sendTime the sendTime to set
	 */
	public void setSendTime(Date sendTime) {
		this.sendTime = sendTime;
	}


	/**
	 * @return the comments
	 */
	public String getComments() {
		return comments;
	}
	/**
	 * @param comments the comments to set
	 */
	public void setComments(String comments) {
		this.comments = comments;
	}
		
	/**
	 * @return the incidentType
	 */
	public String getIncidentType() {
		return incidentType;
	}
	/**
	 * @param incidentType the incidentType to set
	 */
	public void setIncidentType(String incidentType) {
		this.incidentType = incidentType;
	}
	/**
	 * @return the incidentTitle
	 */
	public String getIncidentTitle() {
		return incidentTitle;
	}
	/**
	 * @param incidentTitle the incidentTitle to set
	 */
	public void setIncidentTitle(String incidentTitle) {
		this.incidentTitle = incidentTitle;
	}
	
	/**
	 * @return the sendBy
	 */
	public String getSendBy() {
		return sendBy;
	}
	/**
	 * @param sendBy the sendBy to set
	 */
	public void setSendBy(String sendBy) {
		this.sendBy = sendBy;
	}
	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		// Only the id is printed, so log lines stay short. Use the getters for the incident and
		// destination.
		return "[AlertForwardRecord]ForwardRecord=" + recordId;
	}
	
	
}
