/*
 * Declares the alert operations used across the portal: reading alerts, their events and related
 * alerts by id, querying and counting with a selector, saving alerts and inserting events,
 * managing tags by category, keeping a per-id action log bounded by a date, and forwarding an
 * incident to an outside process tool. Several ids can be passed at once through the long varargs.
 */
package com.hp.gdcc.tsportal.alert.service;

import com.hp.gdcc.tsportal.alert.domain.AdvancedAlertSelector;
import com.hp.gdcc.tsportal.alert.domain.Alert;
import com.hp.gdcc.tsportal.alert.domain.AlertActionLog;
import com.hp.gdcc.tsportal.alert.domain.AlertCondition;
import com.hp.gdcc.tsportal.alert.domain.AlertCountInfo;
import com.hp.gdcc.tsportal.alert.domain.AlertEvent;
import com.hp.gdcc.tsportal.alert.domain.AlertSelector;
import com.hp.gdcc.tsportal.alert.domain.AlertTag;

import java.util.Collection;
import java.util.Date;

public interface AlertService {

	public Collection<AlertEvent> queryEvent(long id);
	
	public Collection<Alert> getAlerts(long ... id);
	
	/**
	 * The update-time upper bound is passed apart from the selector; the implementation shown
	 * writes it into the selector before querying.
	 */
	public Collection<Alert> queryAlert(AdvancedAlertSelector selector, Date updateTimeTo);
	
	public AlertCountInfo countAlert(AdvancedAlertSelector selector);
	
	public Collection<Alert> getAllActiveAlerts();
	
	public Collection<Alert> getRelatedAlerts(long id);
	
	public void saveAlert(Alert alert);
	
	public void insertEvent(AlertEvent event);
	
	public AlertCondition getAlertCondition(AlertSelector selector);
	
	public Collection<AlertTag> getAllTags();
	public Collection<AlertTag> getTags(String category);
	public void addTag(AlertTag tag);
	public void removeTag(AlertTag tag);
	
	public void addActionLog(AlertActionLog log);
	public void clearActionLog(long id, Date to);
	public Collection<AlertActionLog> queryActionLog(long id, Date to, int max);
	
	public void sendToProcessTool(String incidentNo, String accepter, String incidentDescription, String type, String vendor);
}
