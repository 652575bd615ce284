/*
 * Tests how alerts, alert events and incidents are stored, using AlertDao, IncidentService and the
 * batching writer AlertBatchUpdateToDB on top of the inherited engine test base. Before the class
 * runs, batching is switched on with a batch size of 2. A single queued alert or event therefore
 * stays in memory until a second one fills the batch or an "alertBatchUpdate" or
 * "eventBatchUpdate" dispatch flushes it. Small helpers count rows per node through jdbc(), reload
 * an incident by id, and save a fresh incident in a given state.
 */
package com.hp.gdcc.tsportal.alert.dao;

import static org.junit.Assert.assertEquals;

import com.hp.gdcc.tsportal.AbstractEngineTest;
import com.hp.gdcc.tsportal.alert.domain.Alert;
import com.hp.gdcc.tsportal.alert.domain.AlertEvent;
import com.hp.gdcc.tsportal.alert.domain.Incident;
import com.hp.gdcc.tsportal.alert.model.AlertBatchUpdateToDB;
import com.hp.gdcc.tsportal.alert.service.IncidentService;
import com.hp.itis.core2.procengine.ProcEngine;

import java.lang.reflect.Proxy;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

public class PersistenceTest extends AbstractEngineTest {
	/**
	 * One day in milliseconds (86,400,000), kept as a long so that multiples such as 2 * DAY stay
	 * long.
	 */
	private static final long DAY = 24L * 3600 * 1000;

	@Autowired
	private AlertDao alertDao;
	@Autowired
	private IncidentService incidentService;
	@Autowired
	private AlertBatchUpdateToDB alertBatchUpdateToDB;

	/**
	 * Runs once before any test here; with a batch size of 2, the second queued item fills a
	 * batch, which the batching test depends on.
	 */
	@BeforeClass
	public static void batchingOn() {
		System.setProperty("batch.enable", "true");
		System.setProperty("batch.size", "2");
	}

	/**
	 * The table name is concatenated into the SQL, so only the fixed table names used in these
	 * tests are passed here.
	 */
	private int rows(String table, long nodeId) {
		return jdbc().queryForInt("SELECT COUNT(*) FROM " + table + " WHERE NODE_ID = ?", nodeId);
	}

	/**
	 * Reloads the incident by its id and requires exactly one match before returning it.
	 */
	private Incident stored(Incident incident) {
		Collection<Incident> incidents = incidentService.getIncident(incident.getIncidentId());
		assertEquals(1, incidents.size());
		return incidents.iterator().next();
	}

	/**
	 * Saves an incident with only its state set; the id it carries after saveIncident is what
	 * stored() uses to reload it.
	 */
	private Incident savedIncident(int state) {
		Incident incident = new Incident();
		incident.setIncidentState(state);
		incidentService.saveIncident(incident);
		return incident;
	}

	@Test
	public void savingAgainUpdatesTheSameRow() {
		// A second save of the same alert must update the existing row: reloading by id gives one
		// row with the new title and count.
		Alert alert = new Alert(event(0, 1, 2, "before"));
		alertDao.saveAlert(alert);
		alert.setTitle("after");
		alert.setCount(2);
		alertDao.saveAlert(alert);
		Collection<Alert> alerts = alertDao.getAlerts(alert.getAlertId());
		assertEquals(1, alerts.size());
		assertEquals("after", alerts.iterator().next().getTitle());
		assertEquals(2, alerts.iterator().next().getCount());

		// The same holds for incidents: the order id set before the second save is what reads
		// back.
		Incident incident = savedIncident(0);
		incident.setOrderId("order-2");
		incidentService.saveIncident(incident);
		assertEquals("order-2", stored(incident).getOrderId());
	}

	@Test
	public void sealingTakesIncidentsLeftOpenOrActive() {
		Incident open = savedIncident(0);
		Incident active = savedIncident(10);
		Incident resolved = savedIncident(30);
		// Incidents in state 0 or 10 move to 20, while one already at 30 is left as it is.
		incidentService.sealHistoryIncident();
		assertEquals(20, stored(open).getIncidentState());
		assertEquals(20, stored(active).getIncidentState());
		assertEquals(30, stored(resolved).getIncidentState());
	}

	@Test
	public void batchedAlertsAndEventsAreWrittenAtBatchSizeOrOnDispatch() {
		// Flushes anything queued by earlier tests so that the row counts below start from zero
		// for this test's nodes.
		ProcEngine.instance().dispatch(null, "alertBatchUpdate");
		ProcEngine.instance().dispatch(null, "eventBatchUpdate");
		long first = node("batch-first");
		// One event is below the batch size of 2, so neither table has a row for this node yet.
		send(event(first, 4711, 3, "first"));
		assertEquals(0, rows("ALERT", first));
		assertEquals(0, rows("ALERT_EVENT", first));
		// The dispatches write the partial batches, and the single alert and event now appear.
		ProcEngine.instance().dispatch(null, "alertBatchUpdate");
		ProcEngine.instance().dispatch(null, "eventBatchUpdate");
		assertEquals(1, rows("ALERT", first));
		assertEquals(1, rows("ALERT_EVENT", first));

		long second = node("batch-second");
		long third = node("batch-third");
		// The second node's event alone is still queued; the third node's event fills the batch of
		// 2, and both are written without any dispatch.
		send(event(second, 4711, 3, "second"));
		assertEquals(0, rows("ALERT", second));
		send(event(third, 4711, 3, "third"));
		for (long nodeId : new long[] {second, third}) {
			assertEquals(1, rows("ALERT", nodeId));
			assertEquals(1, rows("ALERT_EVENT", nodeId));
		}

		// saved again while the batch is written: the newer copy goes with the next flush
		final Alert alert = new Alert(event(0, 1, 2, "before"));
		// The clone keeps the alert id, so writing it replaces the original's row rather than
		// adding one.
		final Alert newer = alert.clone();
		newer.setTitle("after");
		// The proxy forwards every call to the real DAO; right after a batchSaveAlert whose first
		// item is this alert, it queues the newer copy, so a save arrives while the flush is
		// running.
		alertBatchUpdateToDB.setAlertDao((AlertDao) Proxy.newProxyInstance(AlertDao.class.getClassLoader(), new Class<?>[] {AlertDao.class}, (proxy, method, args) -> {
			Object result = method.invoke(alertDao, args);
			if (method.getName().equals("batchSaveAlert") && ((List<?>) args[0]).get(0) == alert)
				alertBatchUpdateToDB.saveAlert(newer);
			return result;
		}));
		try {
			alertBatchUpdateToDB.saveAlert(alert);
			// The first flush writes the original and causes the newer copy to be queued; the
			// second flush writes that copy.
			ProcEngine.instance().dispatch(null, "alertBatchUpdate");
			ProcEngine.instance().dispatch(null, "alertBatchUpdate");
		} finally {
			// Puts the real DAO back even if a dispatch throws, so later tests do not run through
			// the proxy.
			alertBatchUpdateToDB.setAlertDao(alertDao);
		}
		assertEquals("after", alertDao.getAlerts(alert.getAlertId()).iterator().next().getTitle());
	}

	@Test
	public void cleaningKeepsRowsNewerThanTheDate() {
		Date now = new Date();
		// The old rows are dated two days back and the new ones are dated now.
		Date old = new Date(now.getTime() - 2 * DAY);
		Alert oldAlert = new Alert(event(0, 1, 2, "old"));
		oldAlert.setUpdateTime(old);
		Alert newAlert = new Alert(event(0, 1, 2, "new"));
		newAlert.setUpdateTime(now);
		alertDao.saveAlert(oldAlert);
		alertDao.saveAlert(newAlert);
		AlertEvent oldEvent = event(0, 1, 2, "old");
		oldEvent.setReceiveTime(old);
		AlertEvent newEvent = event(0, 1, 2, "new");
		// Both events belong to the new alert, so queryEvent on it shows which of the two survive
		// cleaning.
		for (AlertEvent event : new AlertEvent[] {oldEvent, newEvent}) {
			event.setAlertId(newAlert.getAlertId());
			alertDao.insertEvent(event);
		}

		// The cutoff is one day back: the two-day-old alert and event fall before it, and the
		// current ones fall after it.
		Date yesterday = new Date(now.getTime() - DAY);
		alertDao.cleanAlerts(yesterday);
		alertDao.clearEvents(yesterday);
		Collection<Alert> alerts = alertDao.getAlerts(oldAlert.getAlertId(), newAlert.getAlertId());
		assertEquals(1, alerts.size());
		assertEquals(newAlert, alerts.iterator().next());
		Collection<AlertEvent> events = alertDao.queryEvent(newAlert.getAlertId());
		assertEquals(1, events.size());
		assertEquals(newEvent.getEventId(), events.iterator().next().getEventId());
	}
}
