package com.hp.gdcc.tsportal.alert.dao;

import com.hp.gdcc.tsportal.alert.domain.Alert;
import com.hp.gdcc.tsportal.alert.domain.AlertEvent;

/**
 * Builds Alert and AlertEvent objects, optionally within a given period (ms).
 */
public interface AlertGenerator {
	public void init();
	public AlertEvent generateEvent();
	public AlertEvent generateEvent(long period);
	public Alert generateAlert();
	public Alert generateAlert(long period);
	
	
}
