/*
 * Holds the settings of a relate rule. Setters for the four string settings turn an empty string
 * into null, so readers only need a null check. The comma-separated sourceNodeFilter is split into
 * sourceNodeIds on first read. setSourceNodeFilter drops that array so the next read splits the
 * new value. typePriority gives this type 40.
 */
package com.hp.gdcc.tsportal.alertrule.domain;

public class AlertRelateRule extends BasicAlertRule {

	private static final long serialVersionUID = -8077757735977457529L;
	private String sourceNodeType;
	private String sourceNodeFilter;
	private String sourceAlertCode;
	private int relateSpread;
	private String relateType;
	private int relateDirection;
	private long timeSpan;
	private long leftTimeSpan;

	/**
	 * Derived from sourceNodeFilter only: built in getSourceNodeIds and cleared in
	 * setSourceNodeFilter, with no setter of its own.
	 */
	private String[] sourceNodeIds;
	private boolean relateInstance;
	private boolean relateInstance2;

	/**
	 * Built the first time it is needed and kept until setSourceNodeFilter resets it. Pieces are
	 * not trimmed: "3, 7" gives "3" and " 7". Returns null while the filter
	 * is null.
	 */
	public String[] getSourceNodeIds() {
		if(sourceNodeIds == null && sourceNodeFilter != null){
			sourceNodeIds = sourceNodeFilter.split(",");
		}
		return sourceNodeIds;
	}

	public String getSourceNodeType() {
		return sourceNodeType;
	}

	public void setSourceNodeType(String sourceNodeType) {
		// Only the exact empty string becomes null; a blank value such as " " is stored unchanged.
		if("".equals(sourceNodeType))
			sourceNodeType = null;
		this.sourceNodeType = sourceNodeType;
	}

	public String getSourceNodeFilter() {
		return sourceNodeFilter;
	}

	public void setSourceNodeFilter(String sourceNodeFilter) {
		// An empty filter becomes null, so getSourceNodeIds then returns null rather than an array
		// holding one empty string.
		if("".equals(sourceNodeFilter))
			sourceNodeFilter = null;
		this.sourceNodeFilter = sourceNodeFilter;
		this.sourceNodeIds = null;//cache reset!
	}

	public String getSourceAlertCode() {
		return sourceAlertCode;
	}

	public void setSourceAlertCode(String sourceAlertCode) {
		if("".equals(sourceAlertCode))
			sourceAlertCode = null;
		this.sourceAlertCode = sourceAlertCode;
	}

	public int getRelateSpread() {
		return relateSpread;
	}

	public void setRelateSpread(int relateSpread) {
		this.relateSpread = relateSpread;
	}

	public String getRelateType() {
		return relateType;
	}

	public void setRelateType(String relateType) {
		if("".equals(relateType))
			relateType = null;
		this.relateType = relateType;
	}

	public int getRelateDirection() {
		return relateDirection;
	}

	public void setRelateDirection(int relateDirection) {
		this.relateDirection = relateDirection;
	}

	public long getTimeSpan() {
		return timeSpan;
	}

	public void setTimeSpan(long timeSpan) {
		this.timeSpan = timeSpan;
	}

	public long getLeftTimeSpan() {
		return leftTimeSpan;
	}

	public void setLeftTimeSpan(long leftTimeSpan) {
		this.leftTimeSpan = leftTimeSpan;
	}

	public boolean isRelateInstance() {
		return relateInstance;
	}

	public void setRelateInstance(boolean relateInstance) {
		this.relateInstance = relateInstance;
	}

	public boolean isRelateInstance2() {
		return relateInstance2;
	}

	public void setRelateInstance2(boolean relateInstance2) {
		this.relateInstance2 = relateInstance2;
	}

	/**
	 * Between AlertRecoverRule's 20 and AlertMergeRule's 90.
	 */
	@Override
	protected int typePriority() {
		return 40;
	}

}
