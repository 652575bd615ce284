/*
 * Sends events through the "event" chain of the test engine. The first test checks that an event
 * for a CMDB node becomes an alert, completed with domains, node types and device name from the
 * CMDB, and that the saved alert and its event can be read back. The second checks that an event
 * for a node that does not exist gets no alert.
 */
package com.hp.gdcc.tsportal.alert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.hp.gdcc.tsportal.AbstractEngineTest;
import com.hp.gdcc.tsportal.alert.domain.Alert;
import com.hp.gdcc.tsportal.alert.domain.AlertEvent;
import com.hp.gdcc.tsportal.alert.service.AlertService;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

public class EventIntakeTest extends AbstractEngineTest {
	@Autowired
	private AlertService alertService;

	@Test
	public void eventIsCompletedFromCmdbAndBecomesSavedAlert() {
		long nodeId = node("host-intake");
		AlertEvent event = send(event(nodeId, 4711, 3, "disk full"));

		Alert alert = alertOf(event);
		assertNotNull(alert);
		assertEquals("/ATS/", alert.getDomains());
		// node() inserts the node under PARENT_ID 2 in domain ATS, and the expected paths follow
		// from that placement in the test database.
		assertEquals("/CommonCi/Ci/", alert.getNodeTypes());
		assertEquals("host-intake", alert.getDevName());
		// This is the first event for a new node, so the alert counts one occurrence.
		assertEquals(1, alert.getCount());
		assertEquals("disk full", alertService.getAlerts(alert.getAlertId()).iterator().next().getTitle());
		assertEquals(event.getEventId(), alertService.queryEvent(alert.getAlertId()).iterator().next().getEventId());
	}

	@Test
	public void eventOfUnknownNodeIsDropped() {
		// No node -42 is ever inserted, so the event's alert id stays at its default of 0.
		AlertEvent event = send(event(-42, 4711, 3, "nobody"));
		assertEquals(0, event.getAlertId());
	}
}
