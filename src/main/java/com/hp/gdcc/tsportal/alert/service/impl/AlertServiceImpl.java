/*
 * Implements the alert service mostly by passing calls straight to one AlertDao. The exceptions
 * are the two write paths, where each call checks a batch writer and, if it is enabled, hands the
 * alert or event to it instead of the DAO. The other exception is sendToProcessTool, which loads
 * the alert to learn its time window and then builds and sends a request to a remote incident
 * service. The DAO and both batch writers arrive through setters, so all three must be set before
 * the matching methods run.
 */
package com.hp.gdcc.tsportal.alert.service.impl;

import com.hp.gdcc.tsportal.alert.dao.AlertDao;
import com.hp.gdcc.tsportal.alert.domain.AdvancedAlertSelector;
import com.hp.gdcc.tsportal.alert.domain.Alert;
import com.hp.gdcc.tsportal.alert.domain.AlertActionLog;
import com.hp.gdcc.tsportal.alert.domain.AlertCondition;
import com.hp.gdcc.tsportal.alert.domain.AlertCountInfo;
import com.hp.gdcc.tsportal.alert.domain.AlertEvent;
import com.hp.gdcc.tsportal.alert.domain.AlertSelector;
import com.hp.gdcc.tsportal.alert.domain.AlertTag;
import com.hp.gdcc.tsportal.alert.model.AlertBatchUpdateToDB;
import com.hp.gdcc.tsportal.alert.model.AlertSelectorCondition;
import com.hp.gdcc.tsportal.alert.model.BatchUpdateToDB;
import com.hp.gdcc.tsportal.alert.service.AlertService;
import com.hp.proctool.res.service.IncidentRelatedRequest;
import com.hp.proctool.res.service.IncidentRelatedService;
import com.hp.proctool.res.service.IncidentRelatedServiceService;

import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class AlertServiceImpl implements AlertService {

	private AlertDao alertDao;
	
	/**
	 * Buffers events for insertEvent; its isEnable flag decides between it and the DAO on every
	 * call.
	 */
	BatchUpdateToDB batchUpdateToDB;
	
	/**
	 * Buffers alerts for saveAlert, separately from the event buffer, so alerts and events can be
	 * batched independently.
	 */
	AlertBatchUpdateToDB alertBatchUpdateToDB;
	
	/**
	 * Uses the runtime class, so a subclass logs under its own name.
	 */
	private Log log =LogFactory.getLog(this.getClass());	
	
	public void setAlertDao(AlertDao alertDao) {
		this.alertDao = alertDao;
	}
	
	
	public void setBatchUpdateToDB(BatchUpdateToDB batchUpdateToDB) {
		this.batchUpdateToDB = batchUpdateToDB;
	}

	public void setAlertBatchUpdateToDB(AlertBatchUpdateToDB alertBatchUpdateToDB) {
		this.alertBatchUpdateToDB = alertBatchUpdateToDB;
	}

	@Override
	public void saveAlert(Alert alert) {
		// Checked per call, so switching batching on or off takes effect on the next save without
		// rewiring this service.
		if (this.alertBatchUpdateToDB.isEnable()) {
			this.alertBatchUpdateToDB.saveAlert(alert);
		} else {
			this.alertDao.saveAlert(alert);
		}
	}

	@Override
	public void insertEvent(AlertEvent event) {
		// When batching is on, the event goes only to the buffer and the DAO is not called here.
		if (this.batchUpdateToDB.isEnable()) {
			this.batchUpdateToDB.insert(event);
		} else {
			this.alertDao.insertEvent(event);
		}
		
	}
    
	@Override
	public Collection<Alert> queryAlert(AdvancedAlertSelector selector, Date updateTimeTo) {
		// This changes the caller's selector, which keeps the new bound after the call returns.
		selector.setUpdateTimeTo(updateTimeTo);
		return alertDao.queryAlert(selector);
	}

	@Override
	public Collection<Alert> getAllActiveAlerts() {
		return alertDao.getAllActiveAlerts();
	}
	
	@Override
	public AlertCountInfo countAlert(AdvancedAlertSelector selector) {
		return alertDao.countAlert(selector);
	}

	@Override
	public AlertCondition getAlertCondition(AlertSelector selector) {
		// A null selector gives a null condition rather than a wrapper around null.
		if (selector == null) return null;
		return new AlertSelectorCondition(selector);
	}

	@Override
	public Collection<Alert> getRelatedAlerts(long id) {
		return alertDao.getRelatedAlerts(id);
	}

	@Override
	public Collection<AlertEvent> queryEvent(long id) {
		return alertDao.queryEvent(id);
	}

	@Override
	public Collection<Alert> getAlerts(long... id) {
		return alertDao.getAlerts(id);
	}

	@Override
	public void addTag(AlertTag tag) {
		alertDao.addTag(tag);
	}

	@Override
	public Collection<AlertTag> getAllTags() {
		return alertDao.getAllTags();
	}

	@Override
	public Collection<AlertTag> getTags(String category) {
		return alertDao.getTags(category);
	}

	@Override
	public void removeTag(AlertTag tag) {
		alertDao.removeTag(tag);
	}

	@Override
	public void addActionLog(AlertActionLog log) {
		alertDao.addActionLog(log);
	}

	@Override
	public void clearActionLog(long id, Date to) {
		alertDao.clearActionLog(id, to);
	}

	@Override
	public Collection<AlertActionLog> queryActionLog(long id, Date to, int max) {
		return alertDao.queryActionLog(id, to, max);
	}
	
	@Override
	public void sendToProcessTool(String incidentNo, String accepter, String incidentDescription, String type, String vendor) {
		// The incident number must be a decimal long, since it is parsed with Long.valueOf and
		// used as an alert id; text like "INC12" makes it throw NumberFormatException.
		List<Alert> alerts = (List<Alert>)alertDao.getAlerts(Long.valueOf(incidentNo));
		// When no alert matches, nothing is sent and the call returns quietly.
		if(alerts.size() > 0){
			Alert alert = alerts.get(0);
			Date arisingTime = alert.getArisingTime();
			// An alert still open has no close time, so the window ends at the moment of sending;
			// a closed alert uses its recorded close time.
			Date closeTime =  alert.getCloseTime()==null ? new Date() : alert.getCloseTime();
			toProcessTool(incidentNo, accepter, incidentDescription, type, vendor, arisingTime, closeTime);
		}
	}
	
	/**
	 * The alert's arising time becomes the start and the chosen close time becomes the end; a null
	 * start would fail in format.
	 */
	private void toProcessTool(String incidentNo, String accepter, String incidentDescription, String type, String vendor,  Date startTime, Date endTime){
	    log.debug("send to processtool incidentNo:" + incidentNo );
	    log.debug("send to processtool type:" + type );
	    log.debug("send to processtool vendor:" + vendor );
		// Created per call, so no formatter is shared between threads; times are written in
		// 24-hour form to the second using the default time zone.
		SimpleDateFormat sdf = new  SimpleDateFormat( "yyyy-MM-dd HH:mm:ss" ) ; 
		// A new service client is built for every send; any failure from the remote apply call
		// goes back to the caller.
		IncidentRelatedService incidentRelatedService=new IncidentRelatedServiceService().getIncidentRelatedService();
		IncidentRelatedRequest request=new IncidentRelatedRequest();
		request.setIncidentNo(incidentNo);
		request.setAccepter(accepter);
		request.setIncidentDescription(incidentDescription);
		request.setType(type);
		request.setVendor(vendor);
		request.setStartTime(sdf.format(startTime));
		request.setEndTime(sdf.format(endTime));
		incidentRelatedService.apply(request);
		log.debug("send to processtool finsh!:" + incidentNo );
	}

}
