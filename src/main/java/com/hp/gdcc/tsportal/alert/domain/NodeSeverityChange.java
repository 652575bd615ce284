/*
 * Records a node's severity before and after a change, keyed by node id; constructor and accessors
 * store values unchecked, with the new value exposed under the name severtiy.
 */
package com.hp.gdcc.tsportal.alert.domain;

public class NodeSeverityChange {

	private long nodeId;
	
	private int severtiy;
	

	private int oldSeverity;
	
	
	public NodeSeverityChange() {
		super();
	}

	public NodeSeverityChange(long nodeId, int severity, int oldSeverity) {
		super();
		this.nodeId = nodeId;
		this.severtiy = severity;
		this.oldSeverity = oldSeverity;
	}

	public long getNodeId() {
		return nodeId;
	}

	public void setNodeId(long nodeId) {
		this.nodeId = nodeId;
	}

	public int getSevertiy() {
		return severtiy;
	}

	public void setSevertiy(int severtiy) {
		this.severtiy = severtiy;
	}

	public int getOldSeverity() {
		return oldSeverity;
	}

	public void setOldSeverity(int oldSeverity) {
		this.oldSeverity = oldSeverity;
	}
	
}
