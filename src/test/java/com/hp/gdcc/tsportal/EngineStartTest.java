/*
 * Starts the full program twice against a file-based H2 database in a fresh temporary directory.
 * Before the first start, system properties point the JDBC URL, the two RMI ports, the avmon port
 * and the proctool address at free local values. During the first run, a filter rule is added and
 * the query and manage proxies are exercised. The second start then reads that rule back by id,
 * showing that rules come back from the database after a restart. The same properties stay set
 * across both starts.
 */
package com.hp.gdcc.tsportal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.hp.gdcc.tsportal.alert.domain.AlertClaim;
import com.hp.gdcc.tsportal.alert.domain.AlertSelector;
import com.hp.gdcc.tsportal.alertproxy.service.AlertManageService;
import com.hp.gdcc.tsportal.alertproxy.service.AlertQueryService;
import com.hp.gdcc.tsportal.alertproxy.service.AlertRuleManageService;
import com.hp.gdcc.tsportal.alertproxy.service.impl.AlertManageServiceProxy;
import com.hp.gdcc.tsportal.alertproxy.service.impl.AlertQueryServiceProxy;
import com.hp.gdcc.tsportal.alertproxy.service.impl.AlertRuleManageServiceProxy;
import com.hp.gdcc.tsportal.alertrule.domain.AlertFilterRule;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;

import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * Starts the program from spring/alert-engine.xml, as the start command does, on free ports and a
 * database of its own, and reaches its three services through the client proxies.
 */
public class EngineStartTest {

	/**
	 * Binding port 0 lets the system pick a free port, which is closed again before the program
	 * binds it.
	 */
	private static int freePort() throws Exception {
		ServerSocket socket = new ServerSocket(0);
		try {
			return socket.getLocalPort();
		} finally {
			socket.close();
		}
	}

	@Test
	public void programServesItsProxiesAndReloadsItsRulesOnRestart() throws Exception {
		File dir = Files.createTempDirectory("alert-engine").toFile();
		String port = String.valueOf(freePort()), rulePort = String.valueOf(freePort());
		// The database lives in files under the temporary directory, so the second context opens
		// the data the first one wrote.
		System.setProperty("jdbc.url", "jdbc:h2:" + dir.getAbsolutePath() + "/db;DB_CLOSE_DELAY=-1");
		System.setProperty("rmi.port", port);
		System.setProperty("rmi.rule.port", rulePort);
		System.setProperty("avmon.port", String.valueOf(freePort()));
		System.setProperty("proctool.address", "http://127.0.0.1:" + freePort() + "/services/IncidentRelatedService");

		long ruleId;
		ClassPathXmlApplicationContext context = new ClassPathXmlApplicationContext("spring/alert-engine.xml");
		try {
			AlertRuleManageService rules = new AlertRuleManageServiceProxy("rmi://127.0.0.1:" + rulePort);
			AlertFilterRule rule = new AlertFilterRule();
			rule.setRuleTitle("drop node -1");
			rule.setNodeFilter("-1");
			rule.setEnabled(true);
			// The id is kept outside the first try so the second context can look the rule up.
			ruleId = rules.addRule(rule).getRuleId();

			AlertQueryService query = new AlertQueryServiceProxy("rmi://127.0.0.1:" + port);
			// The database is new, so the cache holds no alerts yet.
			assertTrue(query.queryFromCache(new AlertSelector(), null).isEmpty());

			AlertManageService manage = new AlertManageServiceProxy("rmi://127.0.0.1:" + port);
			AlertClaim claim = new AlertClaim();
			claim.setAlertIds(new long[] { 42 });
			// Only the reply of sendAction is checked here; no alert was created beforehand.
			assertTrue(manage.sendAction(claim).isDone());
		} finally {
			// The context is closed before the second start, so the same ports and database can be
			// opened again.
			context.close();
		}

		context = new ClassPathXmlApplicationContext("spring/alert-engine.xml");
		try {
			AlertRuleManageService rules = new AlertRuleManageServiceProxy("rmi://127.0.0.1:" + rulePort);
			// The rule must come back under the same id and title after the restart.
			assertNotNull(rules.getRule(ruleId));
			assertEquals("drop node -1", rules.getRule(ruleId).getRuleTitle());
		} finally {
			context.close();
		}
	}
}
