/*
 * Maps each alert, event, incident, tag, action-log and incident-type operation onto a named
 * iBATIS statement in the Alert namespace, and passes the argument through as the parameter
 * object. Most methods are a single template call. A few build a parameter map, pick a statement
 * by paging direction, repeat a delete until it removes nothing, or queue many inserts into one
 * JDBC batch. The SQL lives in the mapped statements, so every name used here must match that
 * mapping.
 */
package com.hp.gdcc.tsportal.alert.dao.impl;

import com.hp.gdcc.tsportal.alert.dao.AlertDao;
import com.hp.gdcc.tsportal.alert.domain.AdvancedAlertSelector;
import com.hp.gdcc.tsportal.alert.domain.Alert;
import com.hp.gdcc.tsportal.alert.domain.AlertActionLog;
import com.hp.gdcc.tsportal.alert.domain.AlertCountInfo;
import com.hp.gdcc.tsportal.alert.domain.AlertEvent;
import com.hp.gdcc.tsportal.alert.domain.AlertTag;
import com.hp.gdcc.tsportal.alert.domain.Incident;
import com.hp.gdcc.tsportal.alert.domain.IncidentSelector;
import com.hp.gdcc.tsportal.alert.domain.IncidentType;
import com.ibatis.sqlmap.client.SqlMapExecutor;

import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.springframework.orm.ibatis.SqlMapClientCallback;
import org.springframework.orm.ibatis.SqlMapClientTemplate;
import org.springframework.orm.ibatis.support.SqlMapClientDaoSupport;

public class AlertDaoImpl extends SqlMapClientDaoSupport implements AlertDao {

	private Logger log = Logger.getLogger(this.getClass());
	private SqlMapClientTemplate template;

	/**
	 * Keeps the template from the base class so the single-call methods below reuse one instance;
	 * the two batch methods fetch it again through getSqlMapClientTemplate().
	 */
	public AlertDaoImpl() {
		template = getSqlMapClientTemplate();
	}

	@Override
	public AlertCountInfo countAlert(AdvancedAlertSelector selector) {
		return (AlertCountInfo)template.queryForObject("Alert.countAlert", selector);
	}

	@Override
	public Collection<AlertEvent> queryEvent(long id) {
		return template.queryForList("Alert.queryEvent", id);
	}
	
	@Override
	public Collection<Alert> getAllActiveAlerts() {
		return template.queryForList("Alert.getAllActiveAlerts");
	}

	@Override
	public void insertAlert(Alert alert) {
		template.insert("Alert.insertAlert", alert);
	}

	@Override
	public void updateAlert(Alert alert) {
		template.update("Alert.updateAlert", alert);
	}

	@Override
	public void saveAlert(Alert alert) {
		// Runs through insert rather than update, so whether this creates or overwrites a row
		// depends only on what the Alert.saveAlert statement does.
		template.insert("Alert.saveAlert", alert);
	}

	@Override
	public void insertEvent(AlertEvent event) {
		template.insert("Alert.insertEvent", event);

	}

	@Override
	public Collection<Alert> queryAlert(AdvancedAlertSelector selector) {
		return template.queryForList("Alert.queryAlert",selector);
	}

	@Override
	public Collection<Alert> getRelatedAlerts(long alertId) {
		return template.queryForList("Alert.getRelatedAlerts", alertId);
	}

	@Override
	public Collection<Alert> getAlerts(long... alertIds) {
		// The varargs array is itself the parameter object, so the mapped statement has to iterate
		// it; a call with no ids passes an empty array.
		return template.queryForList("Alert.getAlerts", alertIds);
	}

	@Override
	public void cleanAlerts(Date dateTo) {
		template.delete("Alert.cleanAlerts", dateTo);

	}
	
	@Override
	public void clearEvents(Date dateTo) {
		template.delete("Alert.cleanEvents", dateTo);

	}

	@Override
	public void saveIncident(Incident incident) {
		template.insert("Alert.saveIncident", incident);

	}

	@Override
	public void updateIncident(Incident incident) {
		template.update("Alert.updateIncident", incident);
	}

	@Override
	public Collection<Incident> getIncidents(long... incidentIds) {
		return template.queryForList("Alert.getIncidents", incidentIds);
	}

	@Override
	public Collection<Incident> queryIncident(long alertId) {
		return template.queryForList("Alert.queryIncidentsByAlertId", alertId);
	}

	@Override
	public Collection<Incident> queryIncident(IncidentSelector incidentSelector) {
		Collection<Incident> coll = null;
		// When the selector's direction matches neither constant, no query runs and the method
		// returns null, so callers must handle a null collection.
		if (incidentSelector.getPageDirection() == IncidentSelector.PAGE_DIRECTION_NEXT) // -- 下页
			coll = template.queryForList("Alert.queryIncidents", incidentSelector);
		else if (incidentSelector.getPageDirection() == IncidentSelector.PAGE_DIRECTION_PRE) // -- 上页
			coll = template.queryForList("Alert.queryIncidents_pre", incidentSelector);
		return coll;
	}

	@Override
	public void sealHistoryIncident() {
		template.update("Alert.sealHistoryIncident");
	}

	@Override
	public void addTag(AlertTag tag) {
		template.insert("Alert.addTag", tag);

	}

	@Override
	public Collection<AlertTag> getAllTags() {
		return template.queryForList("Alert.getAllTags");
	}

	@Override
	public void removeTag(AlertTag tag) {
		template.delete("Alert.removeTag", tag);
	}

	@Override
	public void addActionLog(AlertActionLog log) {
		template.insert("Alert.addActionLog", log);
	}

	@Override
	public void clearActionLog(long alertId, Date timeTo) {
		// The keys alertId and timeTo must match the property names the mapped statement reads;
		// the long id is boxed into the map.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("alertId", alertId);
		params.put("timeTo", timeTo);
		template.delete("Alert.clearActionLog", params);
	}

	@Override
	public Collection<AlertActionLog> queryActionLog(long alertId, Date timeTo,
			int pageSize) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("alertId", alertId);
		params.put("timeTo", timeTo);
		// pageSize is the only extra key compared with clearActionLog; it is passed as a boxed int
		// alongside the same alertId and timeTo pair.
		params.put("pageSize", pageSize);
		return template.queryForList("Alert.queryActionLog", params);
	}

	@Override
	public Collection<AlertTag> getTags(String domain) {
		return template.queryForList("Alert.getTags",domain);
	}

	@Override
	public void addIncidentType(IncidentType incidentType) {
		template.insert("Alert.addIncidentType",incidentType);
	}

	@Override
	public void deleteIncidentType(long ... typeId) {
		template.delete("Alert.deleteIncidentType",typeId);
	}
	
	@Override
	public void deleteIncidentTypeCascade(long ... typeId) {
		// Removes the requested types first, then repeats the second delete until a pass reports
		// zero rows. Each pass can leave further rows that match that statement, so the loop runs
		// until nothing more matches.
		template.delete("Alert.deleteIncidentType",typeId);
		int count = 0;
		do{
			count = template.delete("Alert.deleteIncidentTypeNoParent");
		}while(count > 0);
	}

	@Override
	public List<IncidentType> getChildIncidentType(long ... typeId) {
		return template.queryForList("Alert.getChildIncidentTypesById",typeId);
	}

	@Override
	public List<IncidentType> getIncidentType(long ... typeId) {
		return template.queryForList("Alert.getIncidentTypes",typeId);
	}

	@Override
	public List<IncidentType> queryChildIncidentType(String typeTitle) {
		return template.queryForList("Alert.queryAllChildIncidentTypesByTitle",typeTitle);
	}

	@Override
	public List<IncidentType> queryIncidentType(String typeTitle) {
		return template.queryForList("Alert.queryIncidentTypesByTitle",typeTitle);
	}

	@Override
	public void updateIncidentType(IncidentType incidentType) {
		template.update("Alert.updateIncidentType",incidentType);
	}

	@Override
	public void batchInsert(final List<AlertEvent> list) {
			// A null list does nothing. Each insert is queued between startBatch and executeBatch
			// and sent together. Any exception, including one from the batch, is logged and
			// swallowed, so the caller gets no sign of failure.
			try {
				if(list != null){
					getSqlMapClientTemplate().execute(new SqlMapClientCallback() {
						public Object doInSqlMapClient(SqlMapExecutor executor) throws SQLException {
							executor.startBatch();
							int n = list.size();
							for(int i=0; i<n; ++i){
								// Uses the same statement as insertEvent, once per element, in
								// list order.
								executor.insert("Alert.insertEvent",list.get(i));
							}
							executor.executeBatch();
							return null;
						}
					});
				}
			} catch (Exception e) {
				log.error(e.getMessage(), e);
			}
		
	}

	@Override
	public void batchSaveAlert(final List<Alert> list) {
		try{
		if(list != null){
		// Batches the same way as batchInsert but runs Alert.saveAlert for each element; failures
		// are likewise only logged.
		getSqlMapClientTemplate().execute(new SqlMapClientCallback() {
			public Object doInSqlMapClient(SqlMapExecutor executor) throws SQLException {
				executor.startBatch();
				int n = list.size();
				for(int i=0; i<n; ++i){
					executor.insert("Alert.saveAlert",list.get(i));
				}
				executor.executeBatch();
				return null;
			}
			});
		}
		}catch(Exception e){log.error(e.getMessage(), e);}
	}

}
