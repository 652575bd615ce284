/*
 * Checks that one "generate" dispatch makes the CMDB alert generator feed exactly generator.count
 * events for its node, and that each event becomes an alert. Each alert must carry the code and
 * label of the node's alert definition, and each event is stored in ALERT_EVENT. The settings and
 * rows go in from a static hook before the Spring context starts.
 */
package com.hp.gdcc.tsportal.alert;

import static org.junit.Assert.assertEquals;

import com.hp.gdcc.tsportal.AbstractEngineTest;
import com.hp.gdcc.tsportal.alert.domain.Alert;
import com.hp.gdcc.tsportal.alert.domain.AlertSelector;
import com.hp.itis.core2.procengine.ProcEngine;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.Collection;

import org.junit.BeforeClass;
import org.junit.Test;

public class GeneratorTest extends AbstractEngineTest {
	/**
	 * A fixed id is used because the static setup runs before node() could be called on a test
	 * instance.
	 */
	private static final long NODE_ID = 4242;

	/**
	 * The CMDB generator collects its nodes when the context starts, so the node and its alert
	 * definition go into the test database before that.
	 */
	@BeforeClass
	public static void generatorSettingsAndNode() throws Exception {
		System.setProperty("generator.type", "cmdbAlertGenerator");
		System.setProperty("generator.count", "3");
		// DB_CLOSE_DELAY=-1 keeps the in-memory database alive after this connection closes, so
		// the rows inserted here are still there for the context.
		Connection connection = DriverManager.getConnection("jdbc:h2:mem:alert-engine;DB_CLOSE_DELAY=-1", "sa", "");
		try {
			Statement statement = connection.createStatement();
			// The schema must exist before the inserts below.
			statement.execute("RUNSCRIPT FROM 'classpath:sql/schema-portal.sql'");
			statement.execute("INSERT INTO CMDB_NODE (ID, NAME, LABEL, IS_TYPE, PARENT_ID, DOMAINS) VALUES (" + NODE_ID + ", 'gen-host', 'gen-host', FALSE, 2, 'ATS')");
			statement.execute("INSERT INTO CMDB_ALERT_DEFINE (NODE_ID, ALERT_CODE, LABEL) VALUES (" + NODE_ID + ", 77, 'cpu busy')");
		} finally {
			connection.close();
		}
	}

	@Test
	public void eachRunFeedsCountEventsThatBecomeAlerts() {
		ProcEngine.instance().dispatch(null, "generate");

		AlertSelector selector = new AlertSelector();
		selector.setNodeIds(String.valueOf(NODE_ID));
		Collection<Alert> alerts = engine.queryAlert(selector, null);
		// Three matches generator.count as set in the setup.
		assertEquals(3, alerts.size());
		for (Alert alert : alerts) {
			assertEquals(77, alert.getAlertCode());
			assertEquals("cpu busy", alert.getTitle());
			assertEquals("/ATS/", alert.getDomains());
		}
		// Each generated event is also stored, one row per event.
		assertEquals(3, jdbc().queryForInt("SELECT COUNT(*) FROM ALERT_EVENT WHERE NODE_ID = ?", NODE_ID));
	}
}
