/*
 * Produces random test alert events and alerts from a pool of fake nodes. init fills the pool from
 * the parallel NODE_RANGES, NODE_TYPES, NODE_TYPE_IDS and AGENT_TYPES tables, and _generate picks
 * a random node to build a fresh event. Once any event exists, generateEvent returns, with
 * probability REPEAT_RATE, a copy of one of up to ALERT_REPEAT_RANGE remembered events with a new
 * id and times. Otherwise it returns a fresh event and remembers it. generateAlert wraps a fresh
 * event in an Alert with a random count. A generate call that builds a fresh event before init
 * finds an empty pool, and nodes.get(0) throws.
 */
package com.hp.gdcc.tsportal.alert.test.impl;

import com.hp.gdcc.tsportal.alert.domain.Alert;
import com.hp.gdcc.tsportal.alert.domain.AlertEvent;
import com.hp.gdcc.tsportal.alert.test.AlertGenerator;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RandomAlertGenerator implements AlertGenerator {
	/**
	 * Values copied onto each event; this class's init leaves domains and typeNames null.
	 */
	protected class NodeInfo {
		long nodeId;
		String nodeName;
		String bizName;
		String agentId;
		String domains;
		String typeNames;
	}

	/**
	 * Index i yields NODE_RANGES[i] nodes with ids from NODE_TYPE_IDS[i]+1 and agent
	 * AGENT_TYPES[i]; for example, i=0 gives 30 nodes with ids 1000001 to 1000030.
	 */
	public static final int NODE_RANGES[] = { 30, 2, 2, 5, 2, 2, 8, 3, 3 };
	public static final String NODE_TYPES[] = { "主机", "存储", "数据库", "中间件", "空调",
			"UPS", "应用", "路由器", "交换机" };
	public static final long NODE_TYPE_IDS[] = { 1000000L, 2000000L, 3000000L,
			4000000L, 5000000L, 6000000L, 7000000L, 8000000L, 9000000L };
	public static final String AGENT_TYPES[] = { "ovo", "ovo","ovo",
		"unom","dcims","oms","ats","oms","dcims"};
	public static final int ALERT_RANGE = 10;
	public static final int BIZ_RANGE = 5;
	/**
	 * With a range of 0 every instance is "instance0".
	 */
	public static final int INSTANCE_RANGE = 0;
	public static final double REPEAT_RATE = 0.9;
	public static final int ALERT_REPEAT_RANGE = 20;
	public static final int ALERT_COUNT_RANGE = 50;
	
	public static final AlertGenerator instance = new RandomAlertGenerator();
	protected List<NodeInfo> nodes = new ArrayList<NodeInfo>();
	protected List<AlertEvent> lastEvents = new ArrayList<AlertEvent>();

	public void init() {
		for (int i = 0; i < NODE_RANGES.length; i++) {
			for (int j = 0; j < NODE_RANGES[i]; j++) {
				NodeInfo ni = new NodeInfo();
				ni.nodeId = NODE_TYPE_IDS[i] + j + 1;
				ni.nodeName = NODE_TYPES[i] + (j + 1);
				// Math.round(random*5) gives 0 to 5, so names end in 1 to 6, with 1 and 6 half as
				// likely as the others.
				ni.bizName = "业务应用 "+ (Math
						.round(Math.random() * BIZ_RANGE) + 1);
				ni.agentId = AGENT_TYPES[i];

				nodes.add(ni);
			}
		}
	}

	public RandomAlertGenerator() {
	}

	protected AlertEvent _generate(long repeatRange) {
		int i = (int) (Math.random() * nodes.size());
		NodeInfo ni = nodes.get(i);

		AlertEvent evt = new AlertEvent();
		evt.setNodeId(ni.nodeId);
		evt.setDevName(ni.nodeName);
		evt.setAppName(ni.bizName);
		evt.setAgentId(ni.agentId);
		evt.setDomains(ni.domains);
		evt.setNodeTypes(ni.typeNames);
		
		// Severity is 1 to 4.
		evt.setSeverity(1 + (int) (Math.random() * 4));
		evt.setInstance("instance"
				+ (INSTANCE_RANGE == 0 ? 0 : Math.round(Math.random()
						* INSTANCE_RANGE)));
		// The per-node code is 1 to 11; the title below uses it before the node offset is added.
		evt.setAlertCode(Math.round(Math.random() * ALERT_RANGE) + 1);

		evt.setTitle(ni.nodeName + "发生故障" + evt.getAlertCode());

		evt.setMessage(evt.getTitle() + "[" + evt.getInstance() + "]");

		// Prefixes the code with nodeId/100: node 1000005 and code 3 give 10000+3 = 10003, so all
		// nodes of one type share one code range.
		evt.setAlertCode((ni.nodeId / 100) + evt.getAlertCode());
		evt.setArisingTime(genPeriodDate(repeatRange));

		return evt;
	}

	/**
	 * Picks a time up to periodMS milliseconds before now; 0 gives now.
	 */
	private Date genPeriodDate(long periodMS) {
		long start = System.currentTimeMillis()
				- (long) (Math.random() * periodMS);
		return new Date(start);
	}

	/**
	 * Returns a copy of the pooled event with a new id and times; references returned earlier keep
	 * theirs.
	 */
	private AlertEvent repeat(AlertEvent lastEvt, long periodMS) {
		lastEvt = new AlertEvent(lastEvt);
		lastEvt.setEventId(AlertEvent.generateId());
		lastEvt.setReceiveTime(new Date());
		lastEvt.setArisingTime(genPeriodDate(periodMS));

		return lastEvt;
	}

	public Alert generateAlert() {
		// One-hour window.
		return generateAlert(3600 * 1000);
	}

	public Alert generateAlert(long periodMS) {
		Alert alert = new Alert(_generate(periodMS));

		alert.setUpdateTime(alert.getArisingTime());
		// Count is 1 to 51.
		alert.setCount((int) (Math.round(Math.random() * ALERT_COUNT_RANGE) + 1));

		if (alert.getCount() > 1) {
			// For example, count 3 puts the first arising time 3,000,000 ms (50 minutes) before
			// the arising time.
			alert.setFirstArisingTime(new Date(alert.getArisingTime().getTime()
					- alert.getCount() * 1000000));
		}
		alert.setSrcEventId(alert.getAlertId()+"");
		return alert;
	}
	
	public AlertEvent generateEvent(){
		// A window of 0 gives fresh and repeated events an arising time of now.
		return generateEvent(0);
	}
	
	private AlertEvent getRandomLast(){
		return lastEvents.get((int)(Math.random()*lastEvents.size()));
	}
	
	private void putToLastEvents(AlertEvent evt){
		// The pool is capped at ALERT_REPEAT_RANGE; once full, a new event overwrites a random
		// slot.
		if(lastEvents.size()<ALERT_REPEAT_RANGE){
			lastEvents.add(evt);
		}else{
			lastEvents.set((int)(Math.random()*lastEvents.size()), evt);
		}
		
	}

	public AlertEvent generateEvent(long repeatRange) {
		if(lastEvents.size()>0 && Math.random()<REPEAT_RATE){
			return repeat(getRandomLast(),repeatRange);
		}
		AlertEvent last = _generate(repeatRange);
		putToLastEvents(last);
		return last;
	}
}
