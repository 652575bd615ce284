package com.hp.gdcc.tsportal.alert.dao;

import com.hp.gdcc.tsportal.alert.domain.AdvancedAlertSelector;
import com.hp.gdcc.tsportal.alert.domain.Alert;
import com.hp.gdcc.tsportal.alert.domain.AlertActionLog;
import com.hp.gdcc.tsportal.alert.domain.AlertCountInfo;
import com.hp.gdcc.tsportal.alert.domain.AlertEvent;
import com.hp.gdcc.tsportal.alert.domain.AlertTag;
import com.hp.gdcc.tsportal.alert.domain.Incident;
import com.hp.gdcc.tsportal.alert.domain.IncidentSelector;
import com.hp.gdcc.tsportal.alert.domain.IncidentType;

import java.util.Collection;
import java.util.Date;
import java.util.List;

/**
 * Alert Data Access Object
 * Manage Alert and Event in db
 */

public interface AlertDao {

	/**
	 * Query alert information 
	 * @param selector
	 * @return
	 */
	public Collection<Alert> queryAlert(AdvancedAlertSelector selector);
	
	/**
	 * Get alert detail information 
	 * @param ids
	 * @return
	 */
	public Collection<Alert> getAlerts(long...ids);
	
	/**
	 * Count alerts information 
	 * @param selector
	 * @return
	 */
	public AlertCountInfo countAlert(AdvancedAlertSelector selector);
	
	/**
	 * Get all active alerts
	 * @return
	 */
	public Collection<Alert> getAllActiveAlerts();
	
	/**
	 * Query related event information of alert 
	 * @param alertId
	 * @return
	 */
	public Collection<AlertEvent> queryEvent(long alertId);
	
	/**
	 * Get related alert informations  
	 * @param alertId
	 * @return
	 */
	public Collection<Alert> getRelatedAlerts(long alertId);
	
	/**
	 * Insert new alert into database 
	 * @param alert
	 */
	public void insertAlert(Alert alert);
	
	/**
	 * Update alert information 
	 * @param alert
	 */
	public void updateAlert(Alert alert);
	
	/**
	 * Save alert into db 
	 * @param alert
	 */
	public void saveAlert(Alert alert);
	
	/**
	 * Insert event into db 
	 * @param event
	 */
	public void insertEvent(AlertEvent event);
	
	/**
	 * Clean alert's data before specific timestamp 
	 * @param timeBefore
	 */
	public void cleanAlerts(Date timeBefore);
	
	/**
	 * Clean related alert events before specific timestamp 
	 * @param timeBefore
	 */
	public void clearEvents(Date timeBefore);
	
	/**
	 * Save incident information into database 
	 * @param incident
	 */
	public void saveIncident(Incident incident);
	
	/**
	 * Update incident information 
	 * @param incident
	 */
	public void updateIncident(Incident incident);
	
	/**
	 * Get incident detail information
	 * @param ids
	 * @return
	 */
	public Collection<Incident> getIncidents(long... ids);
	
	/**
	 * Get related incident detail information for alert 
	 * @param alertId
	 * @return
	 */
	public Collection<Incident> queryIncident(long alertId);
	
	/**
	 * Query incident information 
	 * @param selector
	 * @return
	 */
	public Collection<Incident> queryIncident(IncidentSelector selector);
	
	/**
	 * Historize old incidents
	 */
	public void sealHistoryIncident();
	
	/**
	 * Get all available alert tags 
	 * @return
	 */
	public Collection<AlertTag> getAllTags ();
	
	/**
	 * Get alert tags 
	 * @param locales
	 * @return
	 */
	public Collection<AlertTag> getTags(String locales);
	
	/**
	 * Save new alert tags 
	 * @param tag
	 */
	public void addTag(AlertTag tag);
	
	/**
	 * Remove alert tags 
	 * @param tag
	 */
	public void removeTag(AlertTag tag);
	
	/**
	 * Save alert action log 
	 * @param log
	 */
	public void addActionLog(AlertActionLog log);
	
	/**
	 * Get related alert action log for alert 
	 * @param alertId
	 * @param cleanDate
	 * @param maxCount
	 * @return
	 */
	public Collection<AlertActionLog> queryActionLog(long alertId, Date cleanDate, int maxCount);
	
	/**
	 * Delete alert action log 
	 * @param alertId
	 * @param cleanDate	 
	 */
	public void clearActionLog(long alertId, Date cleanDate);
	
	/**
	 * Add new IncidentType.
	 * @param type IncidentType
	 */
	public void addIncidentType(IncidentType type); 
	
	/**
	 * Update IncidentType.
	 * @param type IncidentType
	 */
	public void updateIncidentType(IncidentType type);
	
	/**
	 * Delete IncidentType.
	 * @param ids long[]
	 */
	public void deleteIncidentType(long ...ids);
	
	/**
	 * Delete IncidentType together with its dependent data.
	 * @param ids long[]
	 */
	public void deleteIncidentTypeCascade(final long ...ids);
	
	/**
	 * Get IncidentType.
	 * @param typeId long[]
	 * @return List
	 */
	public List<IncidentType> getIncidentType(long... typeId);
	
	/**
	 * Get child type of a parent type.
	 * @param parentId long[]
	 * @return List
	 */
	public List<IncidentType> getChildIncidentType(long... parentId);
	
	/**
	 * Query IncidentType.
	 * @param query String
	 * @return List
	 */
	public List<IncidentType> queryIncidentType(String query);
	
	/**
	 * Get child type of a parent type.
	 * @param query String
	 * @return List
	 */
	public List<IncidentType> queryChildIncidentType(String query);

	/**
	 * Insert a batch of events into db
	 * @param aes
	 */
	public void batchInsert(List<AlertEvent> aes);
	
	/**
	 * Save a batch of alerts into db
	 * @param alerts
	 */
	public void batchSaveAlert(List<Alert> alerts);
	
}
