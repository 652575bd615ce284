/*
 * Integration tests of AlertManageService actions, namely claim, recover or ignore, forward and
 * incident recover, along with action logs, process tool requests and incident status updates.
 * They run on the engine from AbstractEngineTest with stub endpoints that record what they
 * receive. Each test raises fresh alerts with alert(name) and applies actions through act(). It
 * then checks the engine's in-memory alert, the database rows read through jdbc(), the action log,
 * and the lines or messages captured by the stubs. For the whole class, the default time zone is
 * shifted so that the current hour is 15, which lets avmonLine tell a 24-hour time from a 12-hour
 * one; the original zone is restored afterwards.
 */
package com.hp.gdcc.tsportal.alertproxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.hp.gdcc.stubs.AvmonReceiver;
import com.hp.gdcc.stubs.ProcessToolServer;
import com.hp.gdcc.tsportal.AbstractEngineTest;
import com.hp.gdcc.tsportal.alert.domain.Alert;
import com.hp.gdcc.tsportal.alert.domain.AlertAction;
import com.hp.gdcc.tsportal.alert.domain.AlertActionLog;
import com.hp.gdcc.tsportal.alert.domain.AlertClaim;
import com.hp.gdcc.tsportal.alert.domain.AlertEvent;
import com.hp.gdcc.tsportal.alert.domain.AlertForward;
import com.hp.gdcc.tsportal.alert.domain.AlertRecover;
import com.hp.gdcc.tsportal.alert.domain.IncidentRecover;
import com.hp.gdcc.tsportal.alertForward.syncstatus.IncidentStatus;
import com.hp.gdcc.tsportal.alertproxy.service.AlertManageService;
import com.hp.gdcc.tsportal.distributor.message.CommonMessage;
import com.hp.gdcc.tsportal.distributor.process.SendMessageProc;
import com.hp.itis.core2.procengine.ProcEngine;
import com.hp.proctool.res.service.IncidentRelatedRequest;

import java.text.SimpleDateFormat;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import net.sf.json.JSONObject;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

public class AlertManageServiceTest extends AbstractEngineTest {
	@Autowired
	private AlertManageService alertManageService;
	@Autowired
	private AvmonReceiver avmonReceiver;
	@Autowired
	private ProcessToolServer processToolServer;
	@Autowired
	private SendMessageProc sendMessageProc;

	/**
	 * Each alert gets its own node and the source event id "src-" plus the name; avmonLine finds
	 * the Avmon line for the alert by that id.
	 */
	private Alert alert(String name) {
		AlertEvent event = event(node(name), 200, 3, name);
		event.setSrcEventId("src-" + name);
		return alertOf(send(event));
	}

	/**
	 * Fills in the alert ids, operator and comment and sends the action. It requires the returned
	 * result to be done, then returns the same action so callers can read parameters it gained,
	 * such as the incidentId a forward gets.
	 */
	private <A extends AlertAction> A act(A action, String operator, String comment, Alert... alerts) throws Exception {
		long[] ids = new long[alerts.length];
		for (int i = 0; i < alerts.length; i++)
			ids[i] = alerts[i].getAlertId();
		action.setAlertIds(ids);
		action.setOperator(operator);
		action.setComment(comment);
		assertTrue(alertManageService.sendAction(action).isDone());
		return action;
	}

	private AlertRecover recover(boolean resolved, boolean clearOut) {
		AlertRecover recover = new AlertRecover();
		recover.setResolved(resolved);
		recover.setClearOut(clearOut);
		return recover;
	}

	/** A forward of the alerts to the target; returns the new incident's id. */
	private long forward(String target, Alert... alerts) throws Exception {
		AlertForward forward = new AlertForward();
		forward.setTitle("disk trouble");
		forward.setContent("please look");
		forward.setSeverity(3);
		forward.setIncidentType("hardware");
		forward.setTarget(target);
		return (Long) act(forward, "cat", null, alerts).getParam("incidentId");
	}

	/**
	 * The table and key names are concatenated into the SQL, so only fixed names from these tests
	 * go here.
	 */
	private Map<String, Object> row(String table, String key, long id) {
		return jdbc().queryForMap("SELECT * FROM " + table + " WHERE " + key + " = ?", id);
	}

	private static TimeZone zone;

	/** A time zone in which it is now between 15:00 and 16:00, so that a 12-hour time would show. */
	@BeforeClass
	public static void afternoon() {
		zone = TimeZone.getDefault();
		// The current UTC hour is hours since the epoch mod 24, and an offset of 15 minus that
		// hour puts local time in the 15:00 hour. At 03:20 UTC the offset is +12, giving 15:20; at
		// 20:10 UTC it is -5, giving 15:10.
		int hour = (int) (System.currentTimeMillis() / 3600000 % 24);
		TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours(15 - hour)));
	}

	@AfterClass
	public static void restoreZone() {
		// Restores the zone saved before the class, so later test classes see the original
		// default.
		TimeZone.setDefault(zone);
	}

	/** The Avmon line sent for the alert, checked to name the handler and the time now (24-hour). */
	private JSONObject avmonLine(String srcEventId, String handler) throws Exception {
		JSONObject line = null;
		// Scans the received lines up to 50 times with 100 ms pauses until one carries this alarm
		// id; within one pass, the last matching line wins.
		for (int i = 0; i < 50 && line == null; i++) {
			for (String text : avmonReceiver.getLines()) {
				JSONObject json = JSONObject.fromObject(text);
				if (srcEventId.equals(json.opt("alarmid")))
					line = json;
			}
			Thread.sleep(100);
		}
		assertNotNull(line);
		assertEquals(handler, line.get("handler"));
		// Local time is 15:xx, so a time written with a 12-hour clock would read 03:xx and parse
		// twelve hours off, failing the one-minute check.
		Date time = new SimpleDateFormat("yyyy-M-d HH:mm:ss").parse(line.getString("time"));
		assertTrue(Math.abs(System.currentTimeMillis() - time.getTime()) < 60000);
		return line;
	}

	private AlertActionLog lastLog(Alert alert) throws Exception {
		// A null start and a page size of 1 give the newest log only.
		return alertManageService.queryActionLog(alert.getAlertId(), null, 1).iterator().next();
	}

	@Test
	public void claimMakesOperatorOwnerReportsToAvmonAndIsLogged() throws Exception {
		Alert alert = alert("host-claim");
		AlertClaim claim = new AlertClaim();
		claim.setLogs(new AlertActionLog[0]);
		act(claim, "ann", "mine", alert);

		Alert claimed = engine.getAlert(alert.getAlertId());
		assertEquals(Alert.STATE_CLAIMED, claimed.getState());
		assertEquals("ann", claimed.getOwner());
		assertEquals("ann", claimed.getClaimBy());
		assertNotNull(claimed.getClaimTime());
		assertTrue(claimed.getComments().endsWith(" ann: mine"));
		// A claimed alert is stored with state 5, and the Avmon line reports status "1" with the
		// claimer as handler.
		assertEquals(5, row("ALERT", "ALERT_ID", alert.getAlertId()).get("STATE"));
		assertEquals("1", avmonLine("src-host-claim", "ann").get("status"));
		AlertActionLog log = lastLog(alert);
		assertEquals("claim", log.getActionType());
		assertEquals("ann", log.getOperator());
		assertEquals("mine", log.getComments());
	}

	@Test
	public void recoverResolvesOrIgnoresAndClearsOut() throws Exception {
		Alert resolved = alert("host-resolve");
		Alert ignored = alert("host-ignore");
		// Resolved with clear-out removes the alert from the engine and stores state 20 and active
		// state 2. Not resolved and no clear-out keeps it in the engine as closed, and it is
		// logged as "ignore" rather than "recover".
		act(recover(true, true), "bob", "fixed", resolved);
		act(recover(false, false), "bob", "noise", ignored);

		assertNull(engine.getAlert(resolved.getAlertId()));
		Map<String, Object> row = row("ALERT", "ALERT_ID", resolved.getAlertId());
		assertEquals(20, row.get("STATE"));
		assertEquals(2, row.get("ACTIVE_STATE"));
		assertEquals("bob", row.get("CLOSE_BY"));
		assertNotNull(row.get("CLOSE_TIME"));
		Alert closed = engine.getAlert(ignored.getAlertId());
		assertEquals(Alert.STATE_CLOSED, closed.getState());
		assertEquals("bob", closed.getCloseBy());
		assertEquals("bob", closed.getOwner());
		assertEquals("recover", lastLog(resolved).getActionType());
		assertEquals("ignore", lastLog(ignored).getActionType());
		// The resolved alert's Avmon line carries status "9" and the action's comment.
		JSONObject line = avmonLine("src-host-resolve", "bob");
		assertEquals("9", line.get("status"));
		assertEquals("fixed", line.get("comment"));
	}

	@Test
	public void forwardOpensAlertsIntoOneIncidentRoutedToEachTarget() throws Exception {
		Alert a1 = alert("host-fwd1");
		Alert a2 = alert("host-fwd2");
		// A1 is claimed by another operator first; after the forward it keeps that owner, while a2
		// takes the forwarding operator as owner.
		act(new AlertClaim(), "old", null, a1);
		// Three targets: SMS to a user name with id 7, SMS to a number marked with #, and Email to
		// an address marked with #. They end up in one record per forward type.
		long incidentId = forward("SMS://dan/7,SMS://#13800000000,Email://#ops@example.com", a1, a2);

		Map<String, Object> incident = row("INCIDENT", "INCIDENT_ID", incidentId);
		assertEquals(20, incident.get("INCIDENT_STATE"));
		// The incident lists its alert ids comma separated in no fixed order, so only membership
		// is checked.
		List<String> ids = Arrays.asList(((String) incident.get("MANDATORY_ALERT_IDS")).split(","));
		assertEquals(2, ids.size());
		assertTrue(ids.containsAll(Arrays.asList(String.valueOf(a1.getAlertId()), String.valueOf(a2.getAlertId()))));
		assertEquals("cat", incident.get("ACTIVE_BY"));
		assertEquals("hardware", incident.get("INCIDENT_TYPE"));
		Alert opened = engine.getAlert(a2.getAlertId());
		assertEquals(Alert.STATE_OPENED, opened.getState());
		assertEquals(incidentId, opened.getIncidentId());
		assertEquals("cat", opened.getOpenBy());
		assertEquals("cat", opened.getOwner());
		assertEquals("old", engine.getAlert(a1.getAlertId()).getOwner());
		List<Map<String, Object>> records = jdbc().queryForList(
				"SELECT FORWARD_TYPE, FORWARD_DESTINATION, SEND_BY FROM FORWARD_RECORD WHERE INCIDENT_ID = ? ORDER BY FORWARD_TYPE", incidentId);
		assertEquals(2, records.size());
		assertEquals("Email", records.get(0).get("FORWARD_TYPE"));
		// #-marked destinations are written with a leading " & ", and each destination is followed
		// by a comma.
		assertEquals(" & ops@example.com,", records.get(0).get("FORWARD_DESTINATION"));
		assertEquals("dan/7, & 13800000000,", records.get(1).get("FORWARD_DESTINATION"));
		assertEquals("cat", records.get(1).get("SEND_BY"));
		assertEquals("forward", lastLog(a2).getActionType());
		// Sent messages for this incident are reduced to type, user ids, recipients and subject,
		// then sorted for a fixed order. The SMS user target supplies the user id 7, and the
		// number supplies the recipient.
		List<String> sent = new ArrayList<String>();
		for (CommonMessage message : sendMessageProc.getMessages()) {
			if (message.getIncidentId() == incidentId)
				sent.add(message.getMessageType() + ":" + message.getToUserIds() + ":" + message.getTo() + ":" + message.getSubject());
		}
		Collections.sort(sent);
		assertEquals(Arrays.asList("Email::ops@example.com,:Incident Notice:disk trouble", "SMS:7,:13800000000,:Incident Notice:disk trouble"), sent);
	}

	@Test
	public void incidentRecoverResolvesTheIncident() throws Exception {
		Alert alert = alert("host-increc");
		// An empty target forwards the alert into an incident with no destinations.
		long incidentId = forward("", alert);
		IncidentRecover recover = new IncidentRecover();
		recover.setIncidentIds(new long[] { incidentId });
		recover.setOperator("eve");
		alertManageService.sendAction(recover);

		Map<String, Object> incident = row("INCIDENT", "INCIDENT_ID", incidentId);
		assertEquals(30, incident.get("INCIDENT_STATE"));
		assertEquals("eve", incident.get("RESOLVE_BY"));
		assertNotNull(incident.get("RESOLVE_TIME"));
		List<String> logs = new ArrayList<String>();
		// A page size of 0 returns every log, so both the forward and the recover logs of the
		// alert appear.
		for (AlertActionLog log : alertManageService.queryActionLog(alert.getAlertId(), null, 0))
			logs.add(log.getActionType() + ":" + log.getOperator());
		Collections.sort(logs);
		assertEquals(Arrays.asList("forward:cat", "recover:eve"), logs);
		assertEquals(0, jdbc().queryForList("SELECT * FROM FORWARD_RECORD WHERE INCIDENT_ID = ?", incidentId).size());
	}

	@Test
	public void actionLogsAreAddedPagedAndClearedBeforeATime() throws Exception {
		// A new Alert serves only to obtain a fresh alert id; it is never sent, so only the logs
		// added here belong to it.
		long alertId = new Alert().getAlertId();
		// The three times are a minute back and one second apart, so their order is unambiguous.
		Date t1 = new Date(System.currentTimeMillis() - 60000);
		Date t2 = new Date(t1.getTime() + 1000);
		Date t3 = new Date(t2.getTime() + 1000);
		for (Date time : Arrays.asList(t1, t2, t3)) {
			AlertActionLog log = new AlertActionLog();
			log.setAlertId(alertId);
			log.setActionType("note");
			log.setActTime(time);
			log.setOperator("fay");
			alertManageService.addActionLog(log);
		}
		// Logs come newest first, and a start time of t3 returns only logs before t3, so t3 itself
		// is left out.
		assertEquals(Arrays.asList(t3.getTime()), times(alertManageService.queryActionLog(alertId, null, 1)));
		assertEquals(Arrays.asList(t2.getTime(), t1.getTime()), times(alertManageService.queryActionLog(alertId, t3, 10)));
		// Clearing before t2 removes only t1, keeping t2; a null time clears every log of the
		// alert.
		alertManageService.clearActionLog(alertId, t2);
		assertEquals(Arrays.asList(t3.getTime(), t2.getTime()), times(alertManageService.queryActionLog(alertId, null, 0)));
		alertManageService.clearActionLog(alertId, null);
		assertTrue(alertManageService.queryActionLog(alertId, null, 0).isEmpty());
	}

	private List<Long> times(Iterable<AlertActionLog> logs) {
		List<Long> times = new ArrayList<Long>();
		for (AlertActionLog log : logs)
			times.add(log.getActTime().getTime());
		return times;
	}

	@Test
	public void processToolGetsTheAlertTimesAndFields() throws Exception {
		Alert alert = alert("host-proctool");
		// Resolved without clear-out keeps the alert in the engine, so its close time can be read
		// below for the end time.
		act(recover(true, false), "gus", null, alert);
		alertManageService.sendProcessTool(String.valueOf(alert.getAlertId()), "gus", "disk broken", "hardware", "acme");
		List<IncidentRelatedRequest> requests = processToolServer.getRequests();
		IncidentRelatedRequest request = requests.get(requests.size() - 1);
		assertEquals(String.valueOf(alert.getAlertId()), request.getIncidentNo());
		assertEquals("gus", request.getAccepter());
		assertEquals("disk broken", request.getIncidentDescription());
		assertEquals("hardware", request.getType());
		assertEquals("acme", request.getVendor());
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		assertEquals(format.format(alert.getArisingTime()), request.getStartTime());
		assertEquals(format.format(engine.getAlert(alert.getAlertId()).getCloseTime()), request.getEndTime());

		// An id with no alert sends no request, so the recorded count stays the same.
		alertManageService.sendProcessTool("-1", "gus", "none", "hardware", "acme");
		assertEquals(requests.size(), processToolServer.getRequests().size());
	}

	@Test
	public void incidentStatusSetsOrderIdThenOrderStatusAndCloseResolves() throws Exception {
		long incidentId = forward("", alert("host-sync"));
		String orderId = "WO-" + incidentId;
		// "sheetNo" binds the order id to the incident given by id and sets the order status to
		// "submit".
		status("sheetNo", orderId, null, incidentId);
		Map<String, Object> incident = row("INCIDENT", "INCIDENT_ID", incidentId);
		assertEquals(orderId, incident.get("ORDER_ID"));
		assertEquals("submit", incident.get("ORDER_STATUS"));

		// "sheetStatus" finds the incident by order id alone; a status other than close leaves the
		// incident state at 20.
		status("sheetStatus", orderId, "handling", null);
		incident = row("INCIDENT", "INCIDENT_ID", incidentId);
		assertEquals("handling", incident.get("ORDER_STATUS"));
		assertEquals(20, incident.get("INCIDENT_STATE"));

		// "close" resolves the incident to 30, and an unknown order id still ends with the status
		// done.
		status("sheetStatus", orderId, "close", null);
		assertEquals(30, row("INCIDENT", "INCIDENT_ID", incidentId).get("INCIDENT_STATE"));
		assertTrue(status("sheetStatus", "WO-unknown", "close", null).isDone());
	}

	private IncidentStatus status(String opType, String orderId, String orderStatus, Long incidentId) {
		IncidentStatus status = new IncidentStatus();
		status.setOpType(opType);
		status.setOrderId(orderId);
		status.setOrderStatus(orderStatus);
		status.setIncidentId(incidentId);
		// The same status object is returned so callers can check isDone after the dispatch.
		ProcEngine.instance().dispatch(status, "IncidentStatus");
		return status;
	}
}
