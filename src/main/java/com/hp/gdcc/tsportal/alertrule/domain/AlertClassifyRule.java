/*
 * Holds the values that AlertClassifyExecution copies onto a matching alert. An alert code of 0, a
 * severity of -2 and null strings each mean "leave unchanged". The string setters turn "" into
 * null, so blank input also counts as no change.
 */
package com.hp.gdcc.tsportal.alertrule.domain;

public class AlertClassifyRule extends BasicAlertRule {
	private static final long serialVersionUID = -7790046260408650563L;

	/**
	 * Tag operations read by AlertClassifyExecution. That code treats every value except REPLACE
	 * and REMOVE as ADD.
	 */
	public final static int TAG_OP_ADD = 0;
	public final static int TAG_OP_REPLACE = 1;
	public final static int TAG_OP_REMOVE = 2;
	
	private long newAlertCode = 0;
	/**
	 * The value -2 is the "keep severity" marker, because AlertClassifyExecution applies only
	 * values greater than -2.
	 */
	private int newSeverity = -2;
	private int tagOp = TAG_OP_ADD;
	private String newTags;
	private String newAppName;
	private String newDevName;
	private String newMessage;

	
	public long getNewAlertCode() {
		return newAlertCode;
	}

	public void setNewAlertCode(long newAlertCode) {
		this.newAlertCode = newAlertCode;
	}

	public int getNewSeverity() {
		return newSeverity;
	}

	public void setNewSeverity(int newSeverity) {
		this.newSeverity = newSeverity;
	}

	public String getNewTags() {
		return newTags;
	}

	/**
	 * Blank tags become null, so the execution skips tag handling completely instead of adding an
	 * empty tag string.
	 */
	public void setNewTags(String newTags) {
		if("".equals(newTags))
			newTags = null;
		
		this.newTags = newTags;
	}

	public String getNewAppName() {
		return newAppName;
	}

	public void setNewAppName(String newAppName) {
		if("".equals(newAppName))
			newAppName = null;
		this.newAppName = newAppName;
	}

	public String getNewDevName() {
		return newDevName;
	}

	public void setNewDevName(String newDevName) {
		if("".equals(newDevName))
			newDevName = null;
		this.newDevName = newDevName;
	}

	public int getTagOp() {
		return tagOp;
	}

	public void setTagOp(int tagOp) {
		this.tagOp = tagOp;
	}
	
	public String getNewMessage() {
		return newMessage;
	}

	public void setNewMessage(String newMessage) {
		if("".equals(newMessage))
			newMessage = null;
		this.newMessage = newMessage;
	}

    /**
     * Returns 100, the same type priority that AlertFilterRule uses.
     */
    @Override
    protected int typePriority() {
      return 100;
    }

}
