/*
 * Each test builds its own CMDB nodes and relations with the inherited node and relate helpers. It
 * then asserts how AlertRuleHelper.checkCmdbRelation judges direction, relation type and spread,
 * and that lookups of an absent id give null or false.
 */
package com.hp.gdcc.tsportal.cmdb;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.hp.gdcc.tsportal.AbstractEngineTest;
import com.hp.gdcc.tsportal.alertrule.service.AlertRuleHelper;
import com.hp.gdcc.tsportal.alertview.service.AlertViewService;
import com.hp.gdcc.tsportal.cmdb.service.CmdbService;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

public class CmdbServiceTest extends AbstractEngineTest {
	@Autowired
	private CmdbService cmdbService;
	@Autowired
	private AlertRuleHelper alertRuleHelper;
	@Autowired
	private AlertViewService alertViewService;

	private boolean related(long from, long to, String type, int direction, int spread) {
		return alertRuleHelper.checkCmdbRelation(from, to, type, direction, spread);
	}

	@Test
	public void relationDirection() {
		long server = node("server-dir");
		long disk = node("disk-dir");
		relate(server, disk, "Contains");

		// Direction 1 matches only the from-to link, -1 only the reverse, and 0 either way.
		assertTrue(related(server, disk, "Contains", 1, 1));
		assertFalse(related(disk, server, "Contains", 1, 1));
		assertTrue(related(disk, server, "Contains", -1, 1));
		assertFalse(related(server, disk, "Contains", -1, 1));
		assertTrue(related(disk, server, "Contains", 0, 1));
		assertTrue(related(server, disk, "Contains", 0, 1));
		assertFalse(related(server, disk, "Impacts", 0, 1));
		// The type text may list several comma-separated types, and null accepts any type.
		assertTrue(related(server, disk, "Impacts, Contains", 1, 1));
		assertTrue(related(server, disk, null, 1, 1));
	}

	@Test
	public void relationSpread() {
		long app = node("app-spread");
		long server = node("server-spread");
		long disk = node("disk-spread");
		relate(app, server, "InstalledOn");
		relate(server, disk, "Contains");

		// App to disk is two hops, so spread 1 fails while spread 2 or 0 finds it.
		assertFalse(related(app, disk, null, 1, 1));
		assertTrue(related(app, disk, null, 1, 2));
		assertTrue(related(app, disk, null, 1, 0));
		assertTrue(related(disk, app, null, -1, 2));
		// The second hop is Contains, so an InstalledOn-only filter breaks the path even with
		// spread 0.
		assertFalse(related(app, disk, "InstalledOn", 1, 0));
	}

	@Test
	public void missingNodeAndMissingView() {
		long server = node("server-missing");
		// The id -7 is used as an id that no node has.
		assertNull(cmdbService.getNode(-7L));
		assertFalse(related(server, -7L, null, 0, 0));
		assertFalse(related(-7L, server, null, 0, 0));
		assertNull(alertViewService.getAlertView(-7L, "nobody", null));
	}
}
