/*
 * Holds one condition of an alert forward rule: an alert code with its display name, a node id
 * with its name, and a mandatory flag. Each new instance draws its id from a generator shared by
 * all instances, and setConditionId can replace it afterwards.
 */
package com.hp.gdcc.tsportal.alertrule.domain;

import com.hp.gdcc.tsportal.util.IdGenerator;

import java.io.Serializable;

/**
 *	转发白盒定义
 */
public class AlertForwardRuleCondition implements Serializable {
	private static final long serialVersionUID = 7051749490839280317L;

	private long conditionId;

	/**
	 * alert code(告警识别码)
	 */
	private String alertCode;

	/**
	 * 告警识别码名称
	 */
	private String alertCodeName;

	/**
	 * 网元ID
	 */
	private long nodeId = 0l;

	/**
	 * 网元名称
	 */
	private String nodeName;

	/**
	 * 是否必备条件
	 */
	private boolean isMandatory;

	/**
	 * Shared by every instance; the constructor takes one value from it per object, even when the
	 * id is later replaced through setConditionId.
	 */
	protected static IdGenerator idGenerator = IdGenerator.createGenerator();

	public AlertForwardRuleCondition() {
		this.conditionId = idGenerator.generate();
	}

	public long getConditionId() {
		return conditionId;
	}

	public void setConditionId(long conditionId) {
		this.conditionId = conditionId;
	}

	public String getAlertCode() {
		return alertCode;
	}

	public void setAlertCode(String alertCode) {
		this.alertCode = alertCode;
	}

	public long getNodeId() {
		return nodeId;
	}

	public void setNodeId(long nodeId) {
		this.nodeId = nodeId;
	}

	public boolean isMandatory() {
		return isMandatory;
	}

	public void setIsMandatory(boolean isMandatory) {
		this.isMandatory = isMandatory;
	}

	/**
	 * Reads the same field as isMandatory(); setIsMandatory writes it.
	 */
	public boolean getIsMandatory() {
		return this.isMandatory;
	}

	public String getAlertCodeName() {
		return alertCodeName;
	}

	public void setAlertCodeName(String alertCodeName) {
		this.alertCodeName = alertCodeName;
	}

	public String getNodeName() {
		return nodeName;
	}

	public void setNodeName(String nodeName) {
		this.nodeName = nodeName;
	}

}
