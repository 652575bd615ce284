/*
 * Pairs an alert, passed to Alert's constructor so that this object is that alert, with the new
 * alert it changes into, which is held in newAlert and can be replaced through the setter.
 */
package com.hp.gdcc.tsportal.alert.domain;

public class ChangingAlert extends Alert {
	private static final long serialVersionUID = -7973881396124631551L;

	private Alert newAlert;
	
	public ChangingAlert(Alert alert, Alert newAlert) {
		super(alert);
		this.newAlert = newAlert;
	}
	
	public Alert getNewAlert() {
		return newAlert;
	}
	public void setNewAlert(Alert newAlert) {
		this.newAlert = newAlert;
	}
}
