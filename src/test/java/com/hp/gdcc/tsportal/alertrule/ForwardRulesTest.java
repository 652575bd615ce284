/*
 * Tests forward rules end to end. Alerts that meet a rule's mandatory conditions are gathered into
 * an incident, which lives first in engine memory and is stored once active. Active incidents are
 * forwarded along the linked paths, which is seen in the messages captured by SendMessageProc and
 * in the forward records. A second test caps how many alerts an incident holds. A third swaps a
 * process into the ProcEngine chains by reflection to watch node count and severity change events.
 */
package com.hp.gdcc.tsportal.alertrule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.hp.gdcc.tsportal.AbstractEngineTest;
import com.hp.gdcc.tsportal.alert.domain.Alert;
import com.hp.gdcc.tsportal.alert.domain.AlertCountChange;
import com.hp.gdcc.tsportal.alert.domain.AlertRecover;
import com.hp.gdcc.tsportal.alert.domain.Incident;
import com.hp.gdcc.tsportal.alert.domain.IncidentSelector;
import com.hp.gdcc.tsportal.alert.domain.NodeSeverityChange;
import com.hp.gdcc.tsportal.alertproxy.service.AlertManageService;
import com.hp.gdcc.tsportal.alertproxy.service.AlertQueryService;
import com.hp.gdcc.tsportal.alertproxy.service.AlertRuleManageService;
import com.hp.gdcc.tsportal.alertrule.domain.AlertForwardPath;
import com.hp.gdcc.tsportal.alertrule.domain.AlertForwardRule;
import com.hp.gdcc.tsportal.alertrule.domain.AlertForwardRuleCondition;
import com.hp.gdcc.tsportal.alertrule.domain.forward.AlertForwardRecord;
import com.hp.gdcc.tsportal.alertrule.domain.forward.AlertForwardRecordSelector;
import com.hp.gdcc.tsportal.distributor.message.CommonMessage;
import com.hp.gdcc.tsportal.distributor.process.SendMessageProc;
import com.hp.itis.core2.procengine.ProcEngine;
import com.hp.itis.core2.procengine.processes.DataProcess;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

public class ForwardRulesTest extends AbstractEngineTest {
	@Autowired
	private AlertRuleManageService alertRuleManageService;
	@Autowired
	private AlertQueryService alertQueryService;
	@Autowired
	private AlertManageService alertManageService;
	@Autowired
	private SendMessageProc sendMessageProc;

	private AlertForwardRuleCondition condition(String alertCode, long nodeId) {
		AlertForwardRuleCondition condition = new AlertForwardRuleCondition();
		condition.setAlertCode(alertCode);
		condition.setNodeId(nodeId);
		condition.setIsMandatory(true);
		return condition;
	}

	private IncidentSelector selector(AlertForwardRule rule) {
		IncidentSelector selector = new IncidentSelector();
		selector.setForwardRuleIds(Collections.singletonList(rule.getRuleId()));
		return selector;
	}

	/**
	 * Reads incidents from the query service's store. A prepared incident is not found here, only
	 * through liveIncidentOf, which scans engine memory.
	 */
	private Incident incidentOf(AlertForwardRule rule) throws Exception {
		Collection<Incident> incidents = alertQueryService.queryIncident(selector(rule));
		assertEquals(1, incidents.size());
		return incidents.iterator().next();
	}

	private Incident liveIncidentOf(final AlertForwardRule rule) {
		Collection<Incident> incidents = engine.query(Incident.class, fact -> ((Incident) fact).getForwardRuleId() == rule.getRuleId());
		assertEquals(1, incidents.size());
		return incidents.iterator().next();
	}

	/**
	 * Sleeps until `after` ms past `time`, then ticks. If that moment has already passed, it ticks
	 * at once.
	 */
	private void tickAt(Date time, long after) throws InterruptedException {
		long wait = time.getTime() + after - System.currentTimeMillis();
		if (wait > 0)
			Thread.sleep(wait);
		tick();
	}

	/**
	 * Filters the captured messages by recipient, because the list also holds messages sent to
	 * other addresses.
	 */
	private List<CommonMessage> messagesTo(String to) {
		List<CommonMessage> result = new ArrayList<CommonMessage>();
		for (CommonMessage message : sendMessageProc.getMessages()) {
			if (to.equals(message.getTo()))
				result.add(message);
		}
		return result;
	}

	/**
	 * Creates an enabled email path, optionally naming a template file, and links it to the rule
	 * right away.
	 */
	private AlertForwardPath path(AlertForwardRule rule, String to, String templatePath) throws Exception {
		AlertForwardPath path = new AlertForwardPath();
		path.setForwardPathTitle("ops mail");
		path.setForwardType(AlertForwardPath.FORWARD_TYPE_EMAIL);
		path.setForwardDestination(to);
		path.setTemplatePath(templatePath);
		path.setEnabled(true);
		alertRuleManageService.addForwardPath(path);
		alertRuleManageService.insertRelation(rule.getRuleId(), path.getForwardPathId());
		return path;
	}

	@Test
	public void forwardRuleGathersAlertsIntoIncidentAndForwardsItAlongItsPath() throws Exception {
		long web = node("forward-web"), db = node("forward-db");
		AlertForwardRule rule = new AlertForwardRule();
		rule.setRuleTitle("web and db down");
		rule.setNodeFilter(web + "," + db);
		rule.setEnabled(true);
		rule.setIncidentType("outage");
		rule.setIncidentSeverity(4);
		rule.setSendCycle(1000);
		rule.setLifeCycle(4500);
		rule.setSubConditions(new ArrayList<AlertForwardRuleCondition>(Arrays.asList(condition("3001", web), condition("3002", db))));
		alertRuleManageService.addRule(rule);
		String to = "ops-" + web + "@example.com";
		AlertForwardPath path = path(rule, to, null);
		AlertForwardPath noTemplate = path(rule, "none-" + web + "@example.com", "missing.template");
		try {
			send(event(web, 3001, 3, "web down"));
			assertEquals(Incident.INCIDENT_PREPARE, liveIncidentOf(rule).getIncidentState());
			assertTrue(alertQueryService.queryIncident(selector(rule)).isEmpty());
			assertEquals(0, messagesTo(to).size());

			send(event(db, 3002, 4, "db down"));
			Incident incident = incidentOf(rule);
			assertEquals(Incident.INCIDENT_ACTIVE, incident.getIncidentState());
			assertEquals(2, incident.getMandatoryAlertIdSet().size());
			List<CommonMessage> messages = messagesTo(to);
			assertEquals(1, messages.size());
			assertEquals(0, messagesTo(noTemplate.getForwardDestination()).size());
			assertEquals("Email", messages.get(0).getMessageType());
			assertTrue(messages.get(0).getContent().contains("Incident " + incident.getIncidentId() + ": web and db down"));
			assertTrue(messages.get(0).getContent().contains("[forward-db] db down"));
			AlertForwardRecordSelector selector = new AlertForwardRecordSelector();
			selector.setForwardDestination(to);
			List<AlertForwardRecord> records = alertRuleManageService.queryForwardRecord(selector);
			assertEquals(1, records.size());
			assertEquals(incident.getIncidentId(), records.get(0).getIncidentId());
			assertEquals(path.getForwardPathId(), records.get(0).getForwardPathId());

			// A further web alert joins the incident, making 3 mandatory alerts, but a tick inside
			// the send cycle sends no new mail.
			send(event(web, 3001, 3, "web still down"));
			tick();
			assertEquals(1, messagesTo(to).size());
			assertEquals(3, incidentOf(rule).getMandatoryAlertIdSet().size());

			// 1100 ms after the last send, one more than the 1000 ms cycle, the incident is mailed
			// again.
			tickAt(liveIncidentOf(rule).getSendActiveTime(), 1100);
			assertEquals(2, messagesTo(to).size());
			assertEquals(Incident.INCIDENT_ACTIVE, incidentOf(rule).getIncidentState());

			// 4600 ms after activation, past the 4500 ms life cycle, the incident is sealed.
			tickAt(incident.getActiveTime(), 4600);
			assertEquals(Incident.INCIDENT_SEAL, incidentOf(rule).getIncidentState());
		} finally {
			alertRuleManageService.removeForwardPath(path.getForwardPathId(), noTemplate.getForwardPathId());
			alertRuleManageService.removeRules(rule.getRuleId());
		}
	}

	@Test(timeout = 30000)
	public void aFullIncidentKeepsItsLatestAlerts() throws Exception {
		long nodeId = node("forward-full");
		AlertForwardRule rule = new AlertForwardRule();
		rule.setRuleTitle("full");
		rule.setNodeFilter(String.valueOf(nodeId));
		rule.setEnabled(true);
		rule.setIncidentAlertSize(2);
		rule.setSubConditions(new ArrayList<AlertForwardRuleCondition>(Arrays.asList(condition("3003", nodeId))));
		alertRuleManageService.addRule(rule);
		try {
			List<Long> ids = new ArrayList<Long>();
			for (int i = 0; i < 3; i++) {
				Thread.sleep(5);
				ids.add(alertOf(send(event(nodeId, 3003, 3, "fan " + i))).getAlertId());
			}
			assertEquals(new HashSet<Long>(ids.subList(1, 3)), new HashSet<Long>(liveIncidentOf(rule).getMandatoryAlertIdSet()));
		} finally {
			alertRuleManageService.removeRules(rule.getRuleId());
		}
	}

	/** Records the node count events of one node. */
	public static class NodeCounts extends DataProcess {
		private final long nodeId;
		/**
		 * Lines read "count <severity>: old->new" or "severity old->new", for the watched node
		 * only.
		 */
		private final List<String> seen = new ArrayList<String>();

		NodeCounts(long nodeId) {
			this.nodeId = nodeId;
		}

		public boolean execute(AlertCountChange change) {
			if (change.getNodeId() == nodeId)
				seen.add("count " + change.getSevertiy() + ": " + change.getOldCount() + "->" + change.getCount());
			return true;
		}

		public boolean execute(NodeSeverityChange change) {
			if (change.getNodeId() == nodeId)
				seen.add("severity " + change.getOldSeverity() + "->" + change.getSevertiy());
			return true;
		}

		/**
		 * These overrides do nothing. Only the typed execute methods record anything.
		 */
		@Override
		protected boolean execute() {
			return true;
		}

		@Override
		protected void setup() {
		}
	}

	@SuppressWarnings("unchecked")
	@Test
	public void nodeCountsAndSeverityAreDispatchedAsAlertsComeAndGo() throws Exception {
		long nodeId = node("counted");
		NodeCounts counts = new NodeCounts(nodeId);
		// the stand-in has no getter for its chains: read them to add two and put them back after
		Field field = ProcEngine.class.getDeclaredField("chains");
		field.setAccessible(true);
		Map<String, List<Object>> chains = (Map<String, List<Object>>) field.get(ProcEngine.instance());
		// Works on a copy of the map with the two chains replaced by the recorder, so the original
		// map can be put back unchanged in finally.
		Map<String, List<Object>> withCounts = new HashMap<String, List<Object>>(chains);
		withCounts.put("AlertCountChange", Collections.<Object>singletonList(counts));
		withCounts.put("NodeSeverityChange", Collections.<Object>singletonList(counts));
		ProcEngine.instance().setChains(withCounts);
		try {
			Alert alert = alertOf(send(event(nodeId, 900, 3, "fan")));
			AlertRecover recover = new AlertRecover();
			recover.setAlertIds(new long[] { alert.getAlertId() });
			recover.setResolved(true);
			recover.setOperator("tester");
			// Resolves the alert through an AlertRecover action, which should send both change
			// events a second time.
			alertManageService.sendAction(recover);
		} finally {
			ProcEngine.instance().setChains(chains);
		}
		assertEquals(Arrays.asList("count 3: 0->1", "severity -1->3", "count 3: 1->0", "severity 3->-1"), counts.seen);
	}
}
