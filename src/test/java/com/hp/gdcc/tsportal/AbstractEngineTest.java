package com.hp.gdcc.tsportal;

import com.hp.gdcc.tsportal.alert.domain.Alert;
import com.hp.gdcc.tsportal.alert.domain.AlertEvent;
import com.hp.gdcc.tsportal.alertrule.service.AlertEngineService;
import com.hp.itis.core2.procengine.ProcEngine;

import java.util.concurrent.atomic.AtomicLong;

import javax.sql.DataSource;

import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.ActiveProfiles;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;

/**
 * The engine as the program joins it (spring/alert-engine-test.xml: in-memory database, no
 * timers, no RMI registries). Each test works on CMDB nodes of its own, so rules limited to
 * those nodes leave the other tests alone.
 */
@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration("classpath:spring/alert-engine-test.xml")
@ActiveProfiles("test")
public abstract class AbstractEngineTest {
	private static final AtomicLong nextNodeId = new AtomicLong(System.currentTimeMillis() % 1000000 * 1000);

	@Autowired
	protected AlertEngineService engine;
	@Autowired
	private DataSource dataSource;

	protected JdbcTemplate jdbc() {
		return new JdbcTemplate(dataSource);
	}

	/** A new CMDB instance node of type CommonCi in the domain ATS; returns its id. */
	protected long node(String name) {
		long id = nextNodeId.incrementAndGet();
		jdbc().update("INSERT INTO CMDB_NODE (ID, NAME, LABEL, IS_TYPE, PARENT_ID, DOMAINS) VALUES (?, ?, ?, FALSE, 2, 'ATS')",
				id, name, name + "-app");
		return id;
	}

	protected void relate(long fromId, long toId, String type) {
		jdbc().update("INSERT INTO CMDB_RELATION (FROM_ID, TO_ID, RELATION_TYPE) VALUES (?, ?, ?)", fromId, toId, type);
	}

	protected AlertEvent event(long nodeId, long alertCode, int severity, String title) {
		AlertEvent event = new AlertEvent();
		event.setNodeId(nodeId);
		event.setAlertCode(alertCode);
		event.setSeverity(severity);
		event.setTitle(title);
		event.setMessage(title);
		event.setAgentId("ovo");
		event.setArisingTime(new java.util.Date());
		return event;
	}

	/** Hands the event to the "event" chain, as the process engine does. */
	protected AlertEvent send(AlertEvent event) {
		ProcEngine.instance().dispatch(event, "event");
		return event;
	}

	/** One time tick into the rule space. */
	protected void tick() {
		ProcEngine.instance().dispatch(null, "tick");
	}

	/** The live alert of the event, or null. */
	protected Alert alertOf(AlertEvent event) {
		return event.getAlertId() == 0 ? null : engine.getAlert(event.getAlertId());
	}
}
