/*
 * An alert action of type "recover" carrying the ids of the incidents it applies to; the copy
 * constructor hands the source to AlertAction and does not copy incidentIds itself.
 */
package com.hp.gdcc.tsportal.alert.domain;

public class IncidentRecover extends AlertAction{

	private static final long serialVersionUID = -4739184855751993146L;
	public static final String ACTION_TYPE="recover";
	
	private long[] incidentIds;
	public IncidentRecover(){
		this.setActionType(ACTION_TYPE);
	}
	
	public IncidentRecover(IncidentRecover incidentRecover) {
		super(incidentRecover);
	}

	public long[] getIncidentIds() {
		return incidentIds;
	}

	public void setIncidentIds(long[] incidentIds) {
		this.incidentIds = incidentIds;
	}

}
