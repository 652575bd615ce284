package com.hp.gdcc.tsportal.alertrule.domain.forward;

import com.hp.gdcc.tsportal.alert.domain.Incident;
import com.hp.gdcc.tsportal.alertrule.domain.AlertForwardPath;
import com.hp.gdcc.tsportal.util.IdGenerator;

import java.io.Serializable;

/**
 * 告警升级传输事件对象
 *
 */
public class AlertForwardEvent implements Serializable,Cloneable {

	private static final long serialVersionUID = 4503719558305680841L;
	/**
	 * Each event draws an id when it is constructed, even if setForwardEventId later replaces it.
	 */
	protected static IdGenerator idGenerator = IdGenerator.createGenerator();
	
	private long forwardEventId = idGenerator.generate(); //传输事件ID
	private Incident incident; //要传输的事件
	private AlertForwardPath forwardPath;//传输路径
	
	
	/**
	 * @return the forwardEventId
	 */
	public long getForwardEventId() {
		return forwardEventId;
	}

	/**
	 * @param forwardEventId the forwardEventId to set
	 */
	public void setForwardEventId(long forwardEventId) {
		// Zero means "not set" and keeps the generated id.
		if (forwardEventId !=0L)
			this.forwardEventId = forwardEventId;
	}

	/**
	 * @return the incident
	 */
	public Incident getIncident() {
		return incident;
	}

	/**
	 * @param incident the incident to set
	 */
	public void setIncident(Incident incident) {
		this.incident = incident;
	}

	/**
	 * @return the forwardPath
	 */
	public AlertForwardPath getForwardPath() {
		return forwardPath;
	}

	/**
	 * @param forwardPath the forwardPath to set
	 */
	public void setForwardPath(AlertForwardPath forwardPath) {
		this.forwardPath = forwardPath;
	}

	@Override
	public String toString() {
		// Both incident and forwardPath must be set before this is called, or it throws
		// NullPointerException.
		return incident.toString()
			+ " [" + forwardPath.getForwardType() + "]"
			+ forwardPath.toString();
	}
	
	

	
}
