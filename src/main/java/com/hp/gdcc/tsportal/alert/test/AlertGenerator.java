/*
 * Contract for test generators of random alert events and alerts; the implementations shown draw
 * from a node pool that init fills, so init comes first.
 */
package com.hp.gdcc.tsportal.alert.test;

import com.hp.gdcc.tsportal.alert.domain.Alert;
import com.hp.gdcc.tsportal.alert.domain.AlertEvent;

public interface AlertGenerator {
	
	public void init();
	
	public AlertEvent generateEvent();
	public AlertEvent generateEvent(long repeatRange);
	
	public Alert generateAlert();
	public Alert generateAlert(long repeatRange);
}
