/*
 * Runs single rules of each kind straight in the rule engine and checks their effect on events
 * sent through it. The kinds are filter, classify, merge, relate, upgrade and recover, plus the
 * log and debug modes and the exclusive and accept flags. add() binds a rule to node ids and
 * records its id, and the @After method removes those rules from the engine again. Events come
 * from the inherited event(...) and send(...) helpers, and alerts are read with alertOf or
 * engine.getAlert. Rules that act on time run only when tick() is called.
 */
package com.hp.gdcc.tsportal.alertrule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.hp.gdcc.tsportal.AbstractEngineTest;
import com.hp.gdcc.tsportal.alert.domain.Alert;
import com.hp.gdcc.tsportal.alert.domain.AlertEvent;
import com.hp.gdcc.tsportal.alertproxy.service.AlertRuleManageService;
import com.hp.gdcc.tsportal.alertrule.domain.AlertClassifyRule;
import com.hp.gdcc.tsportal.alertrule.domain.AlertFilterRule;
import com.hp.gdcc.tsportal.alertrule.domain.AlertMergeRule;
import com.hp.gdcc.tsportal.alertrule.domain.AlertRecoverRule;
import com.hp.gdcc.tsportal.alertrule.domain.AlertRelateRule;
import com.hp.gdcc.tsportal.alertrule.domain.AlertRule;
import com.hp.gdcc.tsportal.alertrule.domain.AlertRuleLog;
import com.hp.gdcc.tsportal.alertrule.domain.AlertUpgradeRule;
import com.hp.gdcc.tsportal.alertrule.domain.BasicAlertRule;
import com.hp.gdcc.util.TimeRange;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

public class AlertRulesTest extends AbstractEngineTest {
	@Autowired
	private AlertRuleManageService alertRuleManageService;

	/**
	 * JUnit creates a new test instance per test method, so this list only holds the current
	 * test's rules.
	 */
	private final List<Long> ruleIds = new ArrayList<Long>();

	/**
	 * Rules go straight into the engine and not through the service store, so removing them from
	 * the engine is enough.
	 */
	@After
	public void removeRules() {
		for (long ruleId : ruleIds)
			engine.removeRules(ruleId);
	}

	/**
	 * Joins the node ids with commas and no leading comma: ids 5 and 7 give "5,7". The title
	 * becomes the class name plus that filter, e.g. "AlertRelateRule 5,7".
	 */
	private <R extends BasicAlertRule> R add(R rule, long... nodeIds) {
		StringBuilder filter = new StringBuilder();
		for (long nodeId : nodeIds)
			filter.append(filter.length() == 0 ? "" : ",").append(nodeId);
		rule.setNodeFilter(filter.toString());
		rule.setRuleTitle(rule.getClass().getSimpleName() + " " + filter);
		rule.setEnabled(true);
		engine.addRule(rule);
		ruleIds.add(rule.getRuleId());
		return rule;
	}

	/**
	 * arisingAgo is in milliseconds before now. A negative value puts the arising time in the
	 * future, as the merge window test does with -120000.
	 */
	private AlertEvent event(long nodeId, long alertCode, int severity, String title, String tags, long arisingAgo) {
		AlertEvent event = event(nodeId, alertCode, severity, title);
		event.setTags(tags);
		event.setArisingTime(new Date(System.currentTimeMillis() - arisingAgo));
		return event;
	}

	private AlertClassifyRule classify(int priority, int tagOp, String tags) {
		AlertClassifyRule rule = new AlertClassifyRule();
		rule.setPriority(priority);
		rule.setTagOp(tagOp);
		rule.setNewTags(tags);
		return rule;
	}

	/**
	 * The merge key is node id plus alert code. Tests add title or time window on top.
	 */
	private AlertMergeRule merge() {
		AlertMergeRule rule = new AlertMergeRule();
		rule.setMergeNodeId(true);
		rule.setMergeAlertCode(true);
		return rule;
	}

	private AlertUpgradeRule upgrade(int targetSeverity, long duration, int count) {
		AlertUpgradeRule rule = new AlertUpgradeRule();
		rule.setTargetSeverity(targetSeverity);
		rule.setDuration(duration);
		rule.setCount(count);
		return rule;
	}

	private AlertRecoverRule recover(boolean resolved, boolean clearOut, long duration, int count) {
		AlertRecoverRule rule = new AlertRecoverRule();
		rule.setResolved(resolved);
		rule.setClearOut(clearOut);
		rule.setDuration(duration);
		rule.setCount(count);
		return rule;
	}

	/**
	 * Fails unless the event produced a stored alert, then returns the alert id the engine wrote
	 * into the event.
	 */
	private long idOf(AlertEvent event) {
		assertNotNull(alertOf(event));
		return event.getAlertId();
	}

	/**
	 * A null time with limit 0 asks for all of the rule's logs, and exactly one is expected.
	 */
	private AlertRuleLog onlyLog(AlertRule rule) throws Exception {
		Collection<AlertRuleLog> logs = alertRuleManageService.queryRuleLog(rule.getRuleId(), null, 0);
		assertEquals(1, logs.size());
		return logs.iterator().next();
	}

	/**
	 * The upgrade count is checked to be exactly 1, so calling this after a second tick proves the
	 * rule upgrades an alert only once.
	 */
	private void assertUpgraded(long alertId, int severity) {
		Alert alert = engine.getAlert(alertId);
		assertEquals(severity, alert.getSeverity());
		assertEquals(1, alert.getUpgradeCount());
		assertNotNull(alert.getUpgradeTime());
	}

	@Test
	public void filterRuleRemovesMatchingEvent() {
		long nodeId = node("filter");
		AlertFilterRule rule = new AlertFilterRule();
		rule.setTitleFilter("noise");
		add(rule, nodeId);

		AlertEvent noise = send(event(nodeId, 100, 2, "link noise"));
		assertTrue(noise.isFiltered());
		assertEquals(0, noise.getAlertId());
		assertFalse(engine.contains(noise));
		assertNotNull(alertOf(send(event(nodeId, 100, 2, "link down"))));
	}

	private boolean filtered(AlertEvent event) {
		return send(event).isFiltered();
	}

	@Test
	public void ruleMatchesOnlyWhenEveryCriterionHolds() {
		long nodeId = node("criteria"), now = node("criteria-now"), later = node("criteria-later");
		AlertFilterRule rule = new AlertFilterRule();
		rule.setNodeType("CommonCi");
		rule.setDomain("/ATS/");
		rule.setAlertCode("10,11");
		rule.setSeverityFilter("3,4");
		rule.setAgentIdFilter("ovo");
		rule.setMessageFilter("/err\\d+/");
		rule.setTagFilter("net,db");
		add(rule, nodeId);
		assertTrue(filtered(event(nodeId, 11, 3, "err42", "db", 0)));
		assertFalse(filtered(event(nodeId, 12, 3, "err42", "db", 0)));
		assertFalse(filtered(event(nodeId, 11, 2, "err42", "db", 0)));
		assertFalse(filtered(event(nodeId, 11, 3, "warn42", "db", 0)));
		assertFalse(filtered(event(nodeId, 11, 3, "err42", "app", 0)));
		AlertEvent other = event(nodeId, 11, 3, "err42", "db", 0);
		other.setAgentId("snmp");
		assertFalse(filtered(other));
		other = event(nodeId, 11, 3, "err42", "db", 0);
		other.setDomains("/OTHER/");
		assertFalse(filtered(other));
		other = event(nodeId, 11, 3, "err42", "db", 0);
		other.setNodeTypes("/Router/");
		assertFalse(filtered(other));

		// time is exactly 72 hours before now, so it has the same time of day as now. The daily
		// rule's window runs from two hours before to two hours after that time of day and covers
		// the current event. notYet's window starts two hours after it, so it does not.
		long hour = 3600000, time = System.currentTimeMillis() - 72 * hour;
		AlertFilterRule daily = new AlertFilterRule();
		daily.setTimeRangeType(TimeRange.RT_DAILY);
		daily.setTimeFrom(time - 2 * hour);
		daily.setTimeTo(time + 2 * hour);
		add(daily, now);
		AlertFilterRule notYet = new AlertFilterRule();
		notYet.setTimeRangeType(TimeRange.RT_DAILY);
		notYet.setTimeFrom(time + 2 * hour);
		notYet.setTimeTo(time + 3 * hour);
		add(notYet, later);
		assertTrue(filtered(event(now, 1, 1, "x")));
		assertFalse(filtered(event(later, 1, 1, "x")));
	}

	@Test
	public void classifyRuleRewritesEventBeforeItBecomesAlert() {
		long added = node("classify-add"), replaced = node("classify-replace"), removed = node("classify-remove");
		AlertClassifyRule rule = classify(AlertRule.PRI_MEDIUM, AlertClassifyRule.TAG_OP_ADD, "b");
		rule.setNewAlertCode(777);
		rule.setNewSeverity(4);
		rule.setNewAppName("new-app");
		rule.setNewDevName("new-dev");
		rule.setNewMessage("new message");
		add(rule, added);
		add(classify(AlertRule.PRI_MEDIUM, AlertClassifyRule.TAG_OP_REPLACE, "c"), replaced);
		add(classify(AlertRule.PRI_MEDIUM, AlertClassifyRule.TAG_OP_REMOVE, "a"), removed);

		Alert alert = alertOf(send(event(added, 100, 1, "t", "a", 0)));
		assertEquals(777, alert.getAlertCode());
		assertEquals(4, alert.getSeverity());
		assertEquals("a,b", alert.getTags());
		assertEquals("new-app", alert.getAppName());
		assertEquals("new-dev", alert.getDevName());
		assertEquals("new message", alert.getMessage());
		assertEquals("c", alertOf(send(event(replaced, 100, 1, "t", "a,b", 0))).getTags());
		assertEquals("b", alertOf(send(event(removed, 100, 1, "t", "a,b", 0))).getTags());
	}

	@Test
	public void mergeRuleFoldsRepeatIntoLiveAlertAndAutoRecovers() {
		long nodeId = node("merge");
		AlertMergeRule rule = merge();
		rule.setUpdateAlert(true);
		rule.setAutoRecover(true);
		add(rule, nodeId);

		long alertId = idOf(send(event(nodeId, 200, 2, "first", "a", 0)));
		AlertEvent repeat = send(event(nodeId, 200, 4, "second", "b", 0));
		assertEquals(alertId, repeat.getAlertId());
		Alert merged = engine.getAlert(alertId);
		assertEquals(2, merged.getCount());
		assertEquals(4, merged.getSeverity());
		assertEquals("second", merged.getTitle());
		assertEquals(repeat.getArisingTime(), merged.getArisingTime());
		assertEquals("a", merged.getTags());

		assertEquals(alertId, send(event(nodeId, 200, -1, "clear")).getAlertId());
		Alert closed = engine.getAlert(alertId);
		assertEquals(Alert.STATE_RESOLVED, closed.getState());
		assertNotNull(closed.getCloseTime());
		assertEquals(2, closed.getCount());
	}

	@Test
	public void mergeNeedsEqualKeysWithinTimeWindow() {
		long nodeId = node("merge-keys");
		AlertMergeRule rule = merge();
		rule.setMergeTitle(true);
		rule.setTimeWindow(60000);
		rule.setUpdateTags(true);
		add(rule, nodeId);

		long alertId = idOf(send(event(nodeId, 300, 2, "disk", "a", 30000)));
		assertEquals(alertId, send(event(nodeId, 300, 3, "disk", "b", 0)).getAlertId());
		Alert merged = engine.getAlert(alertId);
		assertEquals(2, merged.getSeverity());
		assertEquals("a,b", merged.getTags());

		assertTrue(alertId != idOf(send(event(nodeId, 301, 2, "disk"))));
		assertTrue(alertId != idOf(send(event(nodeId, 300, 2, "cpu"))));
		assertTrue(alertId != idOf(send(event(nodeId, 300, 2, "disk", null, -120000))));
		assertEquals(2, engine.getAlert(alertId).getCount());
	}

	@Test
	public void relateRuleLinksAlertToCmdbRelatedCause() throws Exception {
		long cause = node("relate-switch"), child = node("relate-host"), stranger = node("relate-other");
		relate(cause, child, "ConnectedTo");
		AlertRelateRule rule = new AlertRelateRule();
		rule.setSourceNodeFilter(String.valueOf(cause));
		rule.setSourceAlertCode("400");
		rule.setRelateType("ConnectedTo");
		rule.setRelateDirection(1);
		add(rule, child, stranger);

		long causeId = idOf(send(event(cause, 400, 4, "switch down")));
		long childId = idOf(send(event(child, 401, 3, "host unreachable")));
		long strangerId = idOf(send(event(stranger, 401, 3, "host unreachable")));
		assertEquals(causeId, engine.getAlert(childId).getCauseAlertId());
		assertTrue(engine.getAlert(causeId).isRelated());
		assertEquals(0, engine.getAlert(strangerId).getCauseAlertId());
		Collection<Alert> related = engine.getRelatedAlerts(causeId);
		assertEquals(1, related.size());
		assertEquals(childId, related.iterator().next().getAlertId());
	}

	@Test
	public void upgradeRuleRaisesLowersOrSetsSeverityOnTick() {
		long raised = node("upgrade-raise"), lowered = node("upgrade-lower"), set = node("upgrade-set");
		add(upgrade(11, 60000, 0), raised);
		add(upgrade(12, 0, 1), lowered);
		add(upgrade(1, 60000, 0), set);
		long raisedId = idOf(send(event(raised, 500, 3, "slow", null, 3600000)));
		long loweredId = idOf(send(event(lowered, 500, 3, "slow")));
		long setId = idOf(send(event(set, 500, 4, "slow", null, 3600000)));
		assertEquals(3, engine.getAlert(loweredId).getSeverity());

		for (int i = 0; i < 2; i++) {
			tick();
			assertUpgraded(raisedId, 4);
			assertUpgraded(loweredId, 2);
			assertUpgraded(setId, 1);
		}
	}

	@Test
	public void recoverRuleResolvesOrIgnoresAndClearsOutOnTick() throws Exception {
		long resolved = node("recover-resolved"), ignored = node("recover-ignored");
		add(recover(true, false, 0, 1), resolved);
		add(recover(false, true, 1, 0), ignored);
		long resolvedId = idOf(send(event(resolved, 600, 3, "down")));
		long ignoredId = idOf(send(event(ignored, 600, 3, "down")));
		assertTrue(engine.getAlert(resolvedId).alive());

		Thread.sleep(20);
		tick();
		Alert alert = engine.getAlert(resolvedId);
		assertEquals(Alert.STATE_RESOLVED, alert.getState());
		assertNotNull(alert.getCloseTime());
		assertNull(engine.getAlert(ignoredId));
		assertEquals(Alert.STATE_CLOSED, engine.getAlerts(ignoredId).iterator().next().getState());
	}

	@Test
	public void logAndDebugModesWriteRuleLogsAndDebugDoesNotAct() throws Exception {
		long logged = node("mode-log"), debugged = node("mode-debug");
		AlertFilterRule logRule = new AlertFilterRule();
		logRule.setRuleMode(AlertRule.RM_LOG);
		add(logRule, logged);
		AlertFilterRule debugRule = new AlertFilterRule();
		debugRule.setRuleMode(AlertRule.RM_DEBUG);
		add(debugRule, debugged);

		AlertEvent filtered = send(event(logged, 700, 2, "x"));
		AlertEvent kept = send(event(debugged, 700, 2, "x"));
		assertTrue(filtered.isFiltered());
		assertFalse(kept.isFiltered());
		assertNotNull(alertOf(kept));
		AlertRuleLog log = onlyLog(logRule);
		assertFalse(log.isDebug());
		assertEquals(filtered.getEventId(), log.getAlertId());
		assertEquals("alert-filter", log.getRuleType());
		assertTrue(onlyLog(debugRule).isDebug());
	}

	@Test
	public void exclusiveAndAcceptFlagsHoldInRuleOrder() {
		long exclusive = node("exclusive"), refused = node("refused");
		AlertClassifyRule first = classify(AlertRule.PRI_HIGH, 0, null);
		first.setNewMessage("high");
		AlertClassifyRule skipped = classify(AlertRule.PRI_MEDIUM, 0, null);
		skipped.setNewAppName("medium");
		AlertClassifyRule shared = classify(AlertRule.PRI_LOW, 0, null);
		shared.setNewDevName("low");
		shared.setExclusive(false);
		add(first, exclusive);
		add(skipped, exclusive);
		add(shared, exclusive);

		Alert alert = alertOf(send(event(exclusive, 800, 2, "orig")));
		assertEquals("high", alert.getMessage());
		assertEquals("exclusive-app", alert.getAppName());
		assertEquals("low", alert.getDevName());

		AlertClassifyRule refusing = classify(AlertRule.PRI_HIGH, 0, null);
		refusing.setNewMessage("high");
		refusing.setAccept(false);
		AlertClassifyRule after = classify(AlertRule.PRI_LOW, 0, null);
		after.setNewAppName("low");
		add(refusing, refused);
		add(after, refused);

		alert = alertOf(send(event(refused, 800, 2, "orig")));
		assertEquals("orig", alert.getMessage());
		assertEquals("refused-app", alert.getAppName());
	}
}
