/*
 * Integration tests of AlertQueryService reading alerts and incidents from the engine cache and
 * from the database. Alerts are raised through the inherited send, each after a short pause, and
 * results are reduced to ordered id lists for comparison. The tests cover paging newest first by
 * update time, title and message filters, per-severity counts, saved views, falling back to the
 * database for cleared alerts, related alerts from a relate rule, and incident queries paged in
 * both directions.
 */
package com.hp.gdcc.tsportal.alertproxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.hp.gdcc.tsportal.AbstractEngineTest;
import com.hp.gdcc.tsportal.alert.domain.AdvancedAlertSelector;
import com.hp.gdcc.tsportal.alert.domain.Alert;
import com.hp.gdcc.tsportal.alert.domain.AlertCountInfo;
import com.hp.gdcc.tsportal.alert.domain.AlertEvent;
import com.hp.gdcc.tsportal.alert.domain.AlertRecover;
import com.hp.gdcc.tsportal.alert.domain.AlertSelector;
import com.hp.gdcc.tsportal.alert.domain.Incident;
import com.hp.gdcc.tsportal.alert.domain.IncidentSelector;
import com.hp.gdcc.tsportal.alert.service.IncidentService;
import com.hp.gdcc.tsportal.alertproxy.service.AlertManageService;
import com.hp.gdcc.tsportal.alertproxy.service.AlertQueryService;
import com.hp.gdcc.tsportal.alertrule.domain.AlertRelateRule;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

public class AlertQueryServiceTest extends AbstractEngineTest {
	@Autowired
	private AlertQueryService alertQueryService;
	@Autowired
	private AlertManageService alertManageService;
	@Autowired
	private IncidentService incidentService;

	/** A new alert; a short pause first, so that alerts differ in update time. */
	private Alert alert(long nodeId, int severity, String title, String message) throws InterruptedException {
		// Paging is by update time, so the 5 ms pause keeps the alerts' times distinct and their
		// order fixed.
		Thread.sleep(5);
		AlertEvent event = event(nodeId, 300, severity, title);
		event.setMessage(message);
		event.setAgentId("agent-" + nodeId);
		return alertOf(send(event));
	}

	/**
	 * Anything that is not an Alert is cast to Incident, so only lists of those two types may be
	 * passed.
	 */
	private static List<Long> ids(Collection<?> items) {
		List<Long> ids = new ArrayList<Long>();
		for (Object item : items)
			ids.add(item instanceof Alert ? ((Alert) item).getAlertId() : ((Incident) item).getIncidentId());
		return ids;
	}

	private static List<Long> ids(Alert... alerts) {
		return ids(Arrays.asList(alerts));
	}

	private static List<Long> ids(Incident... incidents) {
		return ids(Arrays.asList(incidents));
	}

	/**
	 * In these tests, severity 3 counts as major and 4 as critical: two 3s and one 4 give counts
	 * 3, 2, 1.
	 */
	private static void assertCount(int total, int major, int critical, AlertCountInfo count) {
		assertEquals(total, count.getTotal());
		assertEquals(major, count.getMajorCount());
		assertEquals(critical, count.getCriticalCount());
	}

	@Test
	public void cacheQueryPagesByUpdateTimeFiltersAndCountsPerSeverity() throws Exception {
		long nodeId = node("host-cache");
		Alert a1 = alert(nodeId, 3, "cpu load high", "m1 ok");
		Alert a2 = alert(nodeId, 4, "disk full", "m2 disk");
		Alert a3 = alert(nodeId, 3, "cpu idle", "m3 ok");
		AlertSelector selector = new AlertSelector();
		selector.setNodeIds(String.valueOf(nodeId));
		selector.setPageSize(2);
		// With a page size of 2, results are newest first. A start time equal to a2's update time
		// returns only older alerts, here a1, and a start 1 ms after a3 still includes a3.
		assertEquals(ids(a3, a2), ids(alertQueryService.queryFromCache(selector, null)));
		assertEquals(ids(a1), ids(alertQueryService.queryFromCache(selector, a2.getUpdateTime())));
		assertEquals(ids(a3, a2), ids(alertQueryService.queryFromCache(selector, new Date(a3.getUpdateTime().getTime() + 1))));

		selector.setPageSize(0);
		selector.setTitleFilter("/cpu.*/");
		assertEquals(ids(a3, a1), ids(alertQueryService.queryFromCache(selector, null)));
		selector.setTitleFilter("/cpu/");
		assertEquals(Arrays.<Long>asList(), ids(alertQueryService.queryFromCache(selector, null)));
		selector.setTitleFilter("cpu");
		assertEquals(ids(a3, a1), ids(alertQueryService.queryFromCache(selector, null)));
		selector.setTitleFilter(null);
		// The message regex "m\d disk" matches only a2's "m2 disk".
		selector.setMessageFilter("/m\\d disk/");
		assertEquals(ids(a2), ids(alertQueryService.queryFromCache(selector, null)));

		selector.setMessageFilter(null);
		assertCount(3, 2, 1, alertQueryService.countFromCache(selector));

		// Agent ids are matched whole, in the cache as in the database.
		AdvancedAlertSelector dbSelector = new AdvancedAlertSelector();
		dbSelector.setNodeIds(selector.getNodeIds());
		// "agent-<node>1" begins with the real agent id but finds nothing, in the cache or the
		// database, while a comma list matches if any entry is the whole id.
		selector.setAgentIds("agent-" + nodeId + "1");
		dbSelector.setAgentIds(selector.getAgentIds());
		assertEquals(Arrays.<Long>asList(), ids(alertQueryService.queryFromCache(selector, null)));
		assertEquals(Arrays.<Long>asList(), ids(alertQueryService.queryFromDb(dbSelector, null)));
		selector.setAgentIds("other,agent-" + nodeId);
		assertEquals(ids(a3, a2, a1), ids(alertQueryService.queryFromCache(selector, null)));
	}

	@Test
	public void dbQueryPagesFiltersCountsAndGivesEvents() throws Exception {
		long nodeId = node("host-db");
		Alert b1 = alert(nodeId, 3, "db one", "x");
		Alert b2 = alert(nodeId, 4, "db two", "x");
		Alert b3 = alert(nodeId, 3, "db three", "x");
		AdvancedAlertSelector selector = new AdvancedAlertSelector();
		selector.setNodeIds(String.valueOf(nodeId));
		assertCount(3, 2, 1, alertQueryService.countFromDb(selector));
		selector.setPageSize(2);
		// Database paging follows the same rules as the cache: newest first, and a start time
		// gives only older alerts.
		assertEquals(ids(b3, b2), ids(alertQueryService.queryFromDb(selector, null)));
		assertEquals(ids(b1), ids(alertQueryService.queryFromDb(selector, b2.getUpdateTime())));

		// "db t.*" matches "db two" and "db three" but not "db one", and "/db/" matches no whole
		// title.
		selector.setTitleFilter("/db t.*/");
		assertEquals(ids(b3, b2), ids(alertQueryService.queryFromDb(selector, null)));
		assertCount(2, 1, 1, alertQueryService.countFromDb(selector));
		selector.setTitleFilter("/db/");
		assertCount(0, 0, 0, alertQueryService.countFromDb(selector));

		Collection<AlertEvent> events = alertQueryService.queryEvent(b1.getAlertId());
		assertEquals(1, events.size());
		assertEquals(b1.getEventId(), events.iterator().next().getEventId());
	}

	@Test
	public void viewQueriesUseTheSavedViewAndAMissingViewGivesNull() throws Exception {
		long nodeId = node("host-view");
		Alert critical = alert(nodeId, 4, "view critical", "x");
		alert(nodeId, 1, "view warning", "x");
		// The view's entry id is the node id, and it keeps only severity 4, so only the critical
		// alert is selected.
		jdbc().update("INSERT INTO ALERT_VIEW (VIEW_ENTRY_ID, USER_ID, NODE_IDS, SEVERITIES) VALUES (?, 'viewer', ?, '4')",
				nodeId, String.valueOf(nodeId));

		assertEquals(ids(critical), ids(alertQueryService.queryByView(nodeId, "viewer", null)));
		assertCount(1, 0, 1, alertQueryService.countByView(nodeId, "viewer"));
		// A user with no saved view gets null, not an empty result.
		assertNull(alertQueryService.queryByView(nodeId, "nobody", null));
		assertNull(alertQueryService.countByView(nodeId, "nobody"));
	}

	@Test
	public void alertsComeFromTheEngineElseFromTheDatabase() throws Exception {
		long nodeId = node("host-get");
		Alert live = alert(nodeId, 3, "live", "x");
		Alert gone = alert(nodeId, 3, "gone", "x");
		AlertRecover recover = new AlertRecover();
		recover.setAlertIds(new long[] { gone.getAlertId() });
		recover.setResolved(true);
		recover.setClearOut(true);
		// Resolving with clear-out drops the alert from the engine, leaving only its database row.
		alertManageService.sendAction(recover);
		assertNull(engine.getAlert(gone.getAlertId()));

		// Results keep the order of the requested ids: the live one is the engine's own object,
		// and the other comes from the database as resolved.
		List<Alert> alerts = new ArrayList<Alert>(alertQueryService.getAlerts(live.getAlertId(), gone.getAlertId()));
		assertEquals(ids(live, gone), ids(alerts));
		assertSame(engine.getAlert(live.getAlertId()), alerts.get(0));
		assertEquals(Alert.STATE_RESOLVED, alerts.get(1).getState());
	}

	@Test
	public void relatedAlertsAreThoseCausedByTheAlert() throws Exception {
		long causeNode = node("host-cause");
		long childNode = node("host-child");
		// The rule makes alerts on the child node count as caused by alerts on the cause node;
		// relations only go from cause to child.
		AlertRelateRule rule = new AlertRelateRule();
		rule.setNodeFilter(String.valueOf(childNode));
		rule.setSourceNodeFilter(String.valueOf(causeNode));
		rule.setEnabled(true);
		engine.addRule(rule);
		try {
			Alert cause = alert(causeNode, 4, "switch down", "x");
			Alert child = alert(childNode, 3, "host unreachable", "x");
			assertEquals(ids(child), ids(alertQueryService.getRelatedAlerts(cause.getAlertId())));
			assertEquals(Arrays.<Long>asList(), ids(alertQueryService.getRelatedAlerts(child.getAlertId())));
		} finally {
			// The rule is removed even if an assertion fails, so alerts in other tests are not
			// linked.
			engine.removeRules(rule.getRuleId());
		}
	}

	@Test
	public void incidentsByIdBySelectorPagedBothWaysAndByAlert() throws Exception {
		// A type unique to this run keeps the selector from seeing other tests' incidents.
		String type = "query-" + System.nanoTime();
		long alertId = new Alert().getAlertId();
		long t0 = System.currentTimeMillis() - 100000;
		Incident[] incidents = new Incident[3];
		for (int i = 0; i < 3; i++) {
			incidents[i] = new Incident();
			incidents[i].setIncidentType(type);
			incidents[i].setIncidentState(Incident.INCIDENT_SEAL);
			// The active times are 100 seconds back and one second apart, which fixes their order.
			incidents[i].setActiveTime(new Date(t0 + i * 1000));
		}
		incidents[0].setMandatoryAlertIds(String.valueOf(alertId));
		for (Incident incident : incidents)
			incidentService.saveIncident(incident);

		// Incidents fetched by id come newest active time first, not in the order requested.
		assertEquals(ids(incidents[2], incidents[0]),
				ids(alertQueryService.getIncident(incidents[0].getIncidentId(), incidents[2].getIncidentId())));
		IncidentSelector selector = new IncidentSelector();
		selector.setIncidentType(type);
		selector.setPageSize(2);
		assertEquals(ids(incidents[2], incidents[1]), ids(alertQueryService.queryIncident(selector)));
		// A page start time returns incidents active before it; in the PRE direction, it returns
		// those after it, still newest first.
		selector.setPageStartTime(incidents[1].getActiveTime());
		assertEquals(ids(incidents[0]), ids(alertQueryService.queryIncident(selector)));
		selector.setPageDirection(IncidentSelector.PAGE_DIRECTION_PRE);
		selector.setPageStartTime(incidents[0].getActiveTime());
		assertEquals(ids(incidents[2], incidents[1]), ids(alertQueryService.queryIncident(selector)));
		// Incidents are found by alert id through the mandatory alert ids set on the first one.
		assertEquals(ids(incidents[0]), ids(alertQueryService.queryIncident(alertId)));
	}
}
