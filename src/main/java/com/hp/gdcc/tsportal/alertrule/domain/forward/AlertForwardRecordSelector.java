package com.hp.gdcc.tsportal.alertrule.domain.forward;

import com.hp.gdcc.tsportal.alert.domain.BasicSelector;

import java.util.Date;

/**
 * Forward record criteria plus the paging of BasicSelector (send time descending). Unset
 * criteria select every record.
 */
public class AlertForwardRecordSelector extends BasicSelector {

	private static final long serialVersionUID = 5113826945300218447L;

	/**
	 * Matches records whose destination contains this text.
	 */
	private String forwardDestination;
	private Date sendTimeFrom;

	public String getForwardDestination() {
		return forwardDestination;
	}

	public void setForwardDestination(String forwardDestination) {
		this.forwardDestination = forwardDestination;
	}

	public Date getSendTimeFrom() {
		return sendTimeFrom;
	}

	public void setSendTimeFrom(Date sendTimeFrom) {
		this.sendTimeFrom = sendTimeFrom;
	}

}
