package com.hp.gdcc.tsportal.alert.dao;

import com.hp.gdcc.tsportal.alert.domain.Alert;
import com.hp.gdcc.tsportal.alert.domain.AlertEvent;

/**
 * Builds Alert and AlertEvent objects, optionally for a given alert id.
 */
public interface AlertGenerator {
	public void init();
	public AlertEvent generateEvent();
	public AlertEvent generateEvent(long alertid);
	public Alert generateAlert();
	public Alert generateAlert(long alertid);
	
	
}
