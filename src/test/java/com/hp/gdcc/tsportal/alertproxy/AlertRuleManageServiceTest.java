/*
 * Checks that AlertRuleManageService writes rules, tags, forward paths, path-to-rule links,
 * forward records, rule logs, template files and incident types to its store, and keeps the rule
 * engine's working memory in step. Most checks read each change back twice: once through the
 * service or engine, and once through AlertRuleDao or plain SQL. Each test builds its data from a
 * fresh node id from node(...), so titles, types and addresses differ between tests. Most tests
 * delete what they created in a finally block or at the end.
 */
package com.hp.gdcc.tsportal.alertproxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.hp.gdcc.tsportal.AbstractEngineTest;
import com.hp.gdcc.tsportal.alert.domain.Alert;
import com.hp.gdcc.tsportal.alert.domain.AlertTag;
import com.hp.gdcc.tsportal.alert.domain.IncidentType;
import com.hp.gdcc.tsportal.alertForward.process.TemplateClass;
import com.hp.gdcc.tsportal.alertproxy.service.AlertRuleManageService;
import com.hp.gdcc.tsportal.alertrule.dao.AlertRuleDao;
import com.hp.gdcc.tsportal.alertrule.dao.entity.AlertRuleEntity;
import com.hp.gdcc.tsportal.alertrule.domain.AlertFilterRule;
import com.hp.gdcc.tsportal.alertrule.domain.AlertForwardPath;
import com.hp.gdcc.tsportal.alertrule.domain.AlertForwardPathSelector;
import com.hp.gdcc.tsportal.alertrule.domain.AlertForwardRule;
import com.hp.gdcc.tsportal.alertrule.domain.AlertRule;
import com.hp.gdcc.tsportal.alertrule.domain.AlertRuleLog;
import com.hp.gdcc.tsportal.alertrule.domain.BasicAlertRule;
import com.hp.gdcc.tsportal.alertrule.domain.forward.AlertForwardRecord;
import com.hp.gdcc.tsportal.alertrule.domain.forward.AlertForwardRecordSelector;
import com.hp.gdcc.tsportal.alertrule.model.AlertRuleEntityConvertor;
import com.hp.gdcc.util.rule.FactSelector;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

public class AlertRuleManageServiceTest extends AbstractEngineTest {
	@Autowired
	private AlertRuleManageService service;
	@Autowired
	private AlertRuleDao alertRuleDao;

	/**
	 * Binds the rule to one node by writing that id as a decimal string into the node filter,
	 * enables it and stores it through addRule. Callers read getRuleId() from the returned
	 * instance after this call.
	 */
	private <T extends BasicAlertRule> T rule(T rule, long nodeId, String title) throws Exception {
		rule.setRuleTitle(title);
		rule.setNodeFilter(String.valueOf(nodeId));
		rule.setEnabled(true);
		service.addRule(rule);
		return rule;
	}

	/**
	 * The incident type is set before rule(...) runs, so addRule stores it with the rest of the
	 * rule.
	 */
	private AlertForwardRule forwardRule(long nodeId, String title, String incidentType) throws Exception {
		AlertForwardRule rule = new AlertForwardRule();
		rule.setIncidentType(incidentType);
		return rule(rule, nodeId, title);
	}

	/**
	 * Keeps the collection's iteration order, so list equality checks below also check the order
	 * the service returns.
	 */
	private static List<Long> ruleIds(Collection<AlertRule> rules) {
		List<Long> ids = new ArrayList<Long>();
		for (AlertRule rule : rules)
			ids.add(rule.getRuleId());
		return ids;
	}

	/**
	 * Scans the engine's working memory for the forward path fact with this id. It returns null
	 * when there is none, which the tests use after removal to prove the engine copy is gone. The
	 * id is final so the anonymous selector can capture it.
	 */
	private AlertForwardPath enginePath(final long pathId) {
		Collection<AlertForwardPath> paths = engine.query(AlertForwardPath.class, new FactSelector() {
			public boolean select(Object fact) {
				return ((AlertForwardPath) fact).getForwardPathId() == pathId;
			}
		});
		return paths.isEmpty() ? null : paths.iterator().next();
	}

	@Test
	public void ruleIsStoredAsXmlAndFollowedByEngineAndStore() throws Exception {
		long nodeId = node("host-j25");
		AlertFilterRule rule = rule(new AlertFilterRule(), nodeId, "j25-filter");
		long id = rule.getRuleId();
		try {
			assertEquals("j25-filter", service.getRule(id).getRuleTitle());
			AlertRuleEntity stored = alertRuleDao.getRule(id);
			assertEquals("alert-filter", stored.getRuleType());
			assertTrue(stored.getContent().startsWith("<alert-filter"));
			AlertFilterRule read = (AlertFilterRule) AlertRuleEntityConvertor.instance.fromEntity(stored);
			assertEquals(String.valueOf(nodeId), read.getNodeFilter());

			// The rename is made on a clone, so it reaches the service only through updateRule.
			// The rename must show up in both the service and the DAO row.
			AlertFilterRule changed = (AlertFilterRule) rule.clone();
			changed.setRuleTitle("j25-renamed");
			service.updateRule(changed);
			assertEquals("j25-renamed", service.getRule(id).getRuleTitle());
			assertEquals("j25-renamed", alertRuleDao.getRule(id).getTitle());

			service.disableRules(id);
			assertFalse(service.getRule(id).isEnabled());
			assertFalse(alertRuleDao.getRule(id).isEnabled());
			service.enableRules(id);
			assertTrue(service.getRule(id).isEnabled());
			assertTrue(alertRuleDao.getRule(id).isEnabled());
		} finally {
			// Removal sits in finally so a failed assertion does not leave the rule behind. The
			// checks after it expect null from both the service and the DAO.
			service.removeRules(id);
		}
		assertNull(service.getRule(id));
		assertNull(alertRuleDao.getRule(id));
	}

	@Test
	public void rulesAreListedByKindAndForwardRulesByIncidentType() throws Exception {
		long nodeId = node("host-j25-list");
		long filterId = rule(new AlertFilterRule(), nodeId, "j25-list-filter").getRuleId();
		long forwardId = forwardRule(nodeId, "j25-list-forward", "j25-type-" + nodeId).getRuleId();
		try {
			List<Long> all = ruleIds(service.getAllRules());
			assertTrue(all.contains(filterId));
			assertFalse(all.contains(forwardId));
			List<Long> byClass = ruleIds(service.getAllRules(AlertFilterRule.class));
			assertTrue(byClass.contains(filterId));
			assertFalse(byClass.contains(forwardId));
			List<Long> byName = ruleIds(service.getAllRules("alert-forward"));
			assertTrue(byName.contains(forwardId));
			assertFalse(byName.contains(filterId));
			// The incident type includes the node id, so exactly this one forward rule matches it.
			assertEquals(Arrays.asList(forwardId), ruleIds(service.getForwardRules("j25-type-" + nodeId)));
			assertFalse(ruleIds(service.getForwardRules("j25-other")).contains(forwardId));
			// An empty incident type acts as no filter, so the forward rule is listed.
			assertTrue(ruleIds(service.getForwardRules("")).contains(forwardId));
		} finally {
			service.removeRules(filterId, forwardId);
		}
	}

	@Test
	public void tagsAreStoredAndListedByDomain() throws Exception {
		long nodeId = node("host-j26");
		AlertTag tag = new AlertTag("j26-tag", "j26-" + nodeId);
		// Counts rows in ALERT_TAG directly, which confirms the insert and delete reached the
		// table and not only the service.
		String countSql = "SELECT COUNT(*) FROM ALERT_TAG WHERE TAG_DOMAIN = ?";
		service.addTag(tag);
		assertTrue(service.getAllTags().contains(tag));
		assertEquals(Arrays.asList(tag), new ArrayList<AlertTag>(service.getTags("j26-" + nodeId)));
		assertEquals(1, jdbc().queryForInt(countSql, tag.getDomain()));
		for (AlertTag t : service.getAllTags())
			assertFalse("".equals(t.getName()));

		// Removal is given a new AlertTag with the same name and domain, so it must match by value
		// rather than by reference.
		service.removeTag(new AlertTag("j26-tag", "j26-" + nodeId));
		assertFalse(service.getAllTags().contains(tag));
		assertEquals(0, jdbc().queryForInt(countSql, tag.getDomain()));
	}

	@Test
	public void forwardPathIsStoredAndEngineCopyFollowsEachChange() throws Exception {
		long nodeId = node("host-j27");
		AlertForwardPath path = new AlertForwardPath();
		path.setForwardPathTitle("j27-path-" + nodeId);
		path.setForwardType(AlertForwardPath.FORWARD_TYPE_EMAIL);
		path.setForwardDestination("j27@mail.example");
		path.setEnabled(true);
		// The id is read before addForwardPath and still finds the stored path afterwards, so a
		// new AlertForwardPath already carries its id.
		long pathId = path.getForwardPathId();
		service.addForwardPath(path);
		try {
			assertEquals("j27-path-" + nodeId, enginePath(pathId).getForwardPathTitle());
			AlertForwardPath stored = service.getForwardPath(pathId).get(0);
			assertEquals("j27@mail.example", stored.getForwardDestination());
			// A path with no incident type and no linked rules gets this default note text.
			assertEquals("未匹配故障", stored.getAppNotes());

			AlertForwardPath changed = path.clone();
			changed.setForwardPathTitle("j27-renamed-" + nodeId);
			changed.setIncidentType("j27-type");
			service.updateForwardPath(changed);
			assertEquals("j27-renamed-" + nodeId, enginePath(pathId).getForwardPathTitle());
			AlertForwardPathSelector selector = new AlertForwardPathSelector();
			selector.setForwardPathTitle("j27-renamed-" + nodeId);
			List<AlertForwardPath> found = service.queryForwardPath(selector);
			assertEquals(1, found.size());
			// Once the path has an incident type, the note embeds that type and the name of
			// severity 0.
			assertEquals("手动故障[类型:j27-type,级别:" + Alert.getSeverityName(0) + "]",
					found.get(0).getAppNotes());
		} finally {
			service.removeForwardPath(pathId);
		}
		// After removal, getForwardPath returns an empty list, not null, and the engine copy is
		// gone too.
		assertTrue(service.getForwardPath(pathId).isEmpty());
		assertNull(enginePath(pathId));
	}

	@Test
	public void forwardPathRelationsAreStoredAndFollowedByEngine() throws Exception {
		long nodeId = node("host-j27-rel");
		// With node id N, rule A's incident type is "aN/bN" and rule B's is "bN". The queries by
		// type below depend on this.
		String typeA = "a" + nodeId, typeB = "b" + nodeId;
		AlertForwardRule ruleA = forwardRule(nodeId, "j27-A", typeA + "/" + typeB);
		AlertForwardRule ruleB = forwardRule(nodeId, "j27-B", typeB);
		long a = ruleA.getRuleId(), b = ruleB.getRuleId();
		AlertForwardPath path = new AlertForwardPath();
		path.setForwardPathTitle("j27-rel-" + nodeId);
		long pathId = path.getForwardPathId();
		service.addForwardPath(path);
		try {
			// Linking a single rule updates the engine copy's rule id set at once, without a
			// reload.
			service.insertRelation(a, pathId);
			assertEquals(new HashSet<Long>(Arrays.asList(a)), enginePath(pathId).getAlertForwardRuleIds());
			assertEquals(Arrays.asList(path), service.queryForwardPathByRuleId(a));

			// The array form re-links a, which is already linked, together with b. The set ends as
			// {a, b} with no duplicate.
			service.insertRelation(new long[] { a, b }, pathId);
			assertEquals(new HashSet<Long>(Arrays.asList(a, b)), enginePath(pathId).getAlertForwardRuleIds());
			AlertForwardPath stored = service.getForwardPath(pathId).get(0);
			assertEquals(new HashSet<String>(Arrays.asList("j27-A", "j27-B")), stored.getAlertForwardRuleNames());
			// With rules linked, the note lists the linked rule titles instead of the default
			// text.
			assertEquals("自动故障[j27-A,j27-B]", stored.getAppNotes());
			// With typeB both rules come back, in order a then b, since A's type "aN/bN" also
			// holds bN. With typeA only A comes back.
			assertEquals(Arrays.asList(a, b), ruleIds(service.queryRuleByForwardPathId(pathId, true, typeB)));
			assertEquals(Arrays.asList(a), ruleIds(service.queryRuleByForwardPathId(pathId, true, typeA)));

			service.deleteRelation(a, pathId);
			assertEquals(new HashSet<Long>(Arrays.asList(b)), enginePath(pathId).getAlertForwardRuleIds());
			// After a is unlinked, the linked query with a null type returns only b. The unlinked
			// query with typeA returns a.
			assertEquals(Arrays.asList(b), ruleIds(service.queryRuleByForwardPathId(pathId, true, null)));
			assertEquals(Arrays.asList(a), ruleIds(service.queryRuleByForwardPathId(pathId, false, typeA)));
			assertTrue(service.queryForwardPathByRuleId(a).isEmpty());
		} finally {
			service.removeForwardPath(pathId);
			// Paths are removed before the rules, in the same finally, so the rule ids are still
			// valid while the links go.
			service.removeRules(a, b);
		}
		// Once the path is removed, rule b no longer maps to any path.
		assertTrue(service.queryForwardPathByRuleId(b).isEmpty());
	}

	/**
	 * The paging cursor is a pair: the anchor record's send time and its id. With no anchor,
	 * paging starts from the newest end.
	 */
	private AlertForwardRecordSelector recordSelector(String destination, int direction, int pageSize, AlertForwardRecord start) {
		AlertForwardRecordSelector selector = new AlertForwardRecordSelector();
		selector.setForwardDestination(destination);
		selector.setPageDirection(direction);
		selector.setPageSize(pageSize);
		if (start != null) {
			selector.setPageStartTime(start.getSendTime());
			selector.setPageStartId(start.getRecordId());
		}
		return selector;
	}

	private static List<Long> recordIds(List<AlertForwardRecord> records) {
		List<Long> ids = new ArrayList<Long>();
		for (AlertForwardRecord record : records)
			ids.add(record.getRecordId());
		return ids;
	}

	@Test
	public void forwardRecordsArePagedBothWaysAndDeleted() throws Exception {
		// Three records for one destination, one second apart, starting a minute ago (r0 oldest,
		// r2 newest). Direction 0 with size 2 and no anchor gives r2, r1. Anchored at r1 it gives
		// r0. Direction 1 with size 1 anchored at r0 gives r1. Direction 2 gives null. Page size 0
		// returns every match.
		String dest = "j28-" + node("host-j28") + "@mail.example";
		long t0 = System.currentTimeMillis() - 60000;
		AlertForwardRecord[] r = new AlertForwardRecord[3];
		for (int i = 0; i < 3; i++) {
			r[i] = new AlertForwardRecord();
			r[i].setForwardDestination(dest);
			r[i].setSendTime(new Date(t0 + i * 1000));
			alertRuleDao.addForwardRecord(r[i]);
		}
		assertEquals(Arrays.asList(r[2].getRecordId(), r[1].getRecordId()),
				recordIds(service.queryForwardRecord(recordSelector(dest, 0, 2, null))));
		assertEquals(Arrays.asList(r[0].getRecordId()), recordIds(service.queryForwardRecord(recordSelector(dest, 0, 2, r[1]))));
		assertEquals(Arrays.asList(r[1].getRecordId()), recordIds(service.queryForwardRecord(recordSelector(dest, 1, 1, r[0]))));
		assertNull(service.queryForwardRecord(recordSelector(dest, 2, 2, null)));

		// The sendTimeFrom bound includes r1's own time: r1 and r2 are deleted and r0 is left.
		AlertForwardRecordSelector newer = recordSelector(dest, 0, 0, null);
		newer.setSendTimeFrom(r[1].getSendTime());
		service.delForwardRecord(newer);
		assertEquals(Arrays.asList(r[0].getRecordId()), recordIds(service.queryForwardRecord(recordSelector(dest, 0, 0, null))));
		// With no time bound, the delete removes every record for the destination.
		service.delForwardRecord(recordSelector(dest, 0, 0, null));
		assertTrue(service.queryForwardRecord(recordSelector(dest, 0, 0, null)).isEmpty());
	}

	@Test
	public void ruleLogsArePagedBeforeTimeAndCleared() throws Exception {
		// The node id serves only as a number no other rule uses. The three logs sit 3, 2 and 1
		// seconds before now.
		long ruleId = node("host-j29");
		long now = System.currentTimeMillis();
		AlertRuleLog[] logs = new AlertRuleLog[3];
		for (int i = 0; i < 3; i++) {
			logs[i] = new AlertRuleLog();
			logs[i].setRuleId(ruleId);
			logs[i].setMessage("m" + i);
			logs[i].setLogTime(new Date(now - 3000 + i * 1000));
			service.addRuleLog(logs[i]);
		}
		// A null time with limit 2 returns the newest first: m2, m1.
		assertEquals(Arrays.asList("m2", "m1"), messages(service.queryRuleLog(ruleId, null, 2)));
		// Limit 0 means no limit. Only m0 precedes logs[1]'s time, so the bound excludes the log
		// at that exact time.
		assertEquals(Arrays.asList("m0"), messages(service.queryRuleLog(ruleId, logs[1].getLogTime(), 0)));
		// Clearing before logs[2]'s time removes m0 and m1 and keeps m2 itself.
		service.clearRuleLog(ruleId, logs[2].getLogTime());
		assertEquals(Arrays.asList("m2"), messages(service.queryRuleLog(ruleId, null, 0)));
		service.clearRuleLog(ruleId, null);
		assertTrue(service.queryRuleLog(ruleId, null, 0).isEmpty());
	}

	private static List<String> messages(Collection<AlertRuleLog> logs) {
		List<String> result = new ArrayList<String>();
		for (AlertRuleLog log : logs)
			result.add(log.getMessage());
		return result;
	}

	@Test
	public void templatesAreReadTriedAndSavedInsideTheTemplateFolder() throws Exception {
		List<String> classes = new ArrayList<String>();
		for (TemplateClass c : service.getFiled(null))
			classes.add(c.getName());
		assertTrue(classes.containsAll(Arrays.asList("incident", "forwardPath")));
		assertEquals("incident.incidentId", service.getFiled(null).get(0).getFieldList().get(0).getName());

		// A valid template is rendered with sample data and prefixed "[successful]". A broken
		// script yields the "[faild]" prefix, spelled as the service returns it.
		assertEquals("[successful]id=1100220033", service.templateStrTest("id=${incident.incidentId}"));
		assertTrue(service.templateStrTest("<% if ( %>").startsWith("[faild]"));

		assertTrue(service.getTemplateFileNameList("Email").contains("Email.template"));
		// The paths are relative, so this test needs the project root as working directory.
		// getTemplateText with a null name returns the default Email.template text.
		byte[] email = Files.readAllBytes(new File("conf/template/forward/Email/Email.template").toPath());
		assertEquals(new String(email), service.getTemplateText("Email", null));

		// nanoTime keeps the file name unique, so a leftover file from an earlier run cannot
		// collide.
		String name = "j30-" + System.nanoTime();
		File saved = new File("conf/template/forward/Email/" + name + ".template");
		File outside = new File("conf/template/x.template");
		try {
			service.saveTemplate("Email", name, "to $forwardPath.forwardDestination");
			assertTrue(saved.isFile());
			assertEquals("to $forwardPath.forwardDestination", service.getTemplateText("Email", name));
			assertTrue(service.getTemplateFileNameList("Email").contains(name + ".template"));

			// A name containing "../" must not produce a file two folders up. A type with no
			// template folder must throw IllegalStateException.
			service.saveTemplate("Email", "../../x", "outside");
			assertFalse(outside.exists());
			try {
				service.saveTemplate("Fax", name, "no folder");
				fail();
			} catch (IllegalStateException e) {
			}
		} finally {
			// Both files are deleted whatever happened above. delete() on a missing file just
			// returns false.
			saved.delete();
			outside.delete();
		}
	}

	/**
	 * Builds the parent path title: the parent's own parent path with any trailing slash stripped,
	 * plus "/" and the parent's title. If child's parent path ends in "/j31-N", grand's becomes
	 * that plus "/child". The parent's getParentTypeTitle() must be non-null, or replaceAll throws
	 * NullPointerException.
	 */
	private IncidentType type(String title, IncidentType parent) throws Exception {
		IncidentType type = new IncidentType();
		type.setTypeTitle(title);
		if (parent != null) {
			type.setParentTypeId(parent.getTypeId());
			type.setParentTypeTitle(parent.getParentTypeTitle().replaceAll("/$", "") + "/" + parent.getTypeTitle());
		}
		service.addIncidentType(type);
		return type;
	}

	private List<Long> typeIds(List<IncidentType> types) {
		List<Long> ids = new ArrayList<Long>();
		for (IncidentType type : types)
			ids.add(type.getTypeId());
		return ids;
	}

	@Test
	public void incidentTypesAreStoredQueriedAndDeletedWithChildren() throws Exception {
		String root = "j31-" + node("host-j31");
		IncidentType top = type(root, null), child = type("child", top), grand = type("grand", child);

		IncidentType read = service.getIncidentType(top.getTypeId()).get(0);
		assertEquals(root, read.getTypeTitle());
		assertEquals(1, read.getSubCount());
		assertEquals(Arrays.asList(child.getTypeId()), typeIds(service.getChildIncidentType(top.getTypeId())));
		assertEquals(Arrays.asList(top.getTypeId()), typeIds(service.queryIncidentType(root)));
		assertEquals(Arrays.asList(child.getTypeId(), grand.getTypeId()), typeIds(service.queryChildIncidentType(root)));

		child.setComments("changed");
		service.updateIncidentType(child);
		assertEquals("changed", service.getIncidentType(child.getTypeId()).get(0).getComments());

		// The cascade delete removes the whole subtree. The varargs lookup of all three ids comes
		// back empty.
		service.deleteIncidentTypeCascade(top.getTypeId());
		assertTrue(service.getIncidentType(top.getTypeId(), child.getTypeId(), grand.getTypeId()).isEmpty());

		IncidentType parent = type(root + "-plain", null), kept = type("kept", parent);
		// The plain delete removes only the parent, and its child survives. The child is deleted
		// afterwards so no rows remain.
		service.deleteIncidentType(parent.getTypeId());
		assertTrue(service.getIncidentType(parent.getTypeId()).isEmpty());
		assertEquals(Arrays.asList(kept.getTypeId()), typeIds(service.getIncidentType(kept.getTypeId())));
		service.deleteIncidentType(kept.getTypeId());
	}
}
