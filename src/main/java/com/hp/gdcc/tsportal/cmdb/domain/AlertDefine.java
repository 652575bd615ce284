package com.hp.gdcc.tsportal.cmdb.domain;

import java.io.Serializable;

/**
 * An alert a node (or every node of a type) can raise: its alert code and label.
 */
public class AlertDefine implements Serializable {
	private static final long serialVersionUID = -1839263645026713529L;

	private long nodeId;
	private long alertCode;
	private String label;

	public long getNodeId() {
		return nodeId;
	}

	public void setNodeId(long nodeId) {
		this.nodeId = nodeId;
	}

	public long getAlertCode() {
		return alertCode;
	}

	public void setAlertCode(long alertCode) {
		this.alertCode = alertCode;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String toString() {
		return "[alertDefine]nodeId=" + nodeId + ",alertCode=" + alertCode + ",label=" + label;
	}
}
