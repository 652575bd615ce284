/*
 * Receives per-severity count changes, total changes and overall severity changes.
 */
package com.hp.gdcc.tsportal.alert.domain;

public interface AlertCountListener {
	
	public void countChange(int severity, int count,int oldCount);
	
	public void countChange(int total, int oldTotal);
	
	public void severityChange(int severity, int oldSeverity);

}
