/*
 * A plain holder for one node's count of one severity, together with its previous count. It has no
 * logic of its own. The field is spelled severtiy, and its getter and setter carry the same
 * spelling, while the constructor argument is named severity.
 */
package com.hp.gdcc.tsportal.alert.domain;

public class AlertCountChange {

	private long nodeId;

	private int severtiy;

	private int count;
	
	private int oldCount;

	public AlertCountChange() {

	}

	public AlertCountChange(long nodeId, int severity, int count, int oldCount) {
		this.nodeId = nodeId;
		this.severtiy = severity;
		this.count = count;
		this.oldCount = oldCount;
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

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getOldCount() {
		return oldCount;
	}

	public void setOldCount(int oldCount) {
		this.oldCount = oldCount;
	}

}
