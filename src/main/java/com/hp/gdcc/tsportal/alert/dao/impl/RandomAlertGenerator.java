/*
 * Produces synthetic alerts and alert events from a pool of fake nodes. init fills the pool;
 * _generate picks a random node and fills a new event; generateAlert and generateEvent build on
 * that. generateEvent also keeps up to twenty past events and usually returns a re-stamped copy of
 * one, so its output contains repeats. init must run before any generation, since with an empty
 * pool nodes.get(0) throws.
 */
package com.hp.gdcc.tsportal.alert.dao.impl;

import com.hp.gdcc.tsportal.alert.dao.AlertGenerator;
import com.hp.gdcc.tsportal.alert.domain.Alert;
import com.hp.gdcc.tsportal.alert.domain.AlertEvent;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RandomAlertGenerator implements AlertGenerator {

	/**
	 * Per-node values copied into every event made for that node; domains and typeNames stay null
	 * for nodes built by this class's own init.
	 */
	protected class NodeInfo{
		long nodeId;
		String nodeName;
		String bizName;
		String agentId;
		String domains;
		String typeNames;
	}
	
	/**
	 * The four arrays are parallel by type index, and NODE_RANGES says how many nodes init makes
	 * of each type, 57 in all.
	 */
	public static final int[] NODE_RANGES = new int[] {30,2,2,5,2,2,8,3,3};
	public static final String[] NODE_TYPES = new String[]{"主机","存储","数据库","中间件","空调","UPS","应用","路由器","交换机"};
	public static final long[] NODE_TYPE_IDS = new long[]{1000000,2000000,3000000,4000000,5000000,6000000,7000000,8000000,9000000};
	public static final String[] AGENT_TYPES = new String[]{"ovo","ovo","ovo","unom","dcims","oms","ats","oms","dcims"};
	
	public static final int ALERT_RANGE = 10;
	public static final int BIZ_RANGE = 5;
	public static final int INSTANCE_RANGE = 0;
	public static final double REPEAT_RATE = 0.9;
	public static final int ALERT_REPEAT_RANGE = 20;
	public static final int ALERT_COUNT_RANGE = 50;
	
	/**
	 * A shared instance; like any other, its pool stays empty until init is called on it.
	 */
	public static final AlertGenerator instance = new RandomAlertGenerator();
	
	protected List<NodeInfo> nodes = new ArrayList<NodeInfo>();
	protected List<AlertEvent> lastEvents = new ArrayList<AlertEvent>();
	
	@Override
	public void init(){
		for(int i=0;i<NODE_RANGES.length;++i){
			for(int j=0;j<NODE_RANGES[i];++j){
				NodeInfo node = new NodeInfo();
				// For type index 0 and j = 2, the id is 1000003 and the name gets the suffix 3.
				node.nodeId =  NODE_TYPE_IDS[i] + j + 1;
				node.nodeName = NODE_TYPES[i] + (j+1);
				node.bizName = "业务应用 " + (Math.round(Math.random() * BIZ_RANGE) + 1);
				node.agentId = AGENT_TYPES[i];
				nodes.add(node);
			}
		}
	}
	
	protected AlertEvent _generate(long period){
		int nodeIdx = (int) (Math.random() * nodes.size());
		NodeInfo node = nodes.get(nodeIdx);
		AlertEvent event = new AlertEvent();
		
		event.setNodeId(node.nodeId);
		event.setDevName(node.nodeName);
		event.setAppName(node.bizName);
		event.setAgentId(node.agentId);
		event.setDomains(node.domains);
		event.setNodeTypes(node.typeNames);
		
		// Severity is 1 to 4, each equally likely.
		event.setSeverity(1+(int)(Math.random()*4));
		// INSTANCE_RANGE is 0, so the instance is always instance0.
		event.setInstance("instance"+Math.round(Math.random()*INSTANCE_RANGE));
		// The code starts at 1 to 11 and goes into the title. It is then offset by nodeId/100, so
		// node 1000003 with code 5 ends with code 10005.
		event.setAlertCode(Math.round(Math.random()*ALERT_RANGE)+1);
		event.setTitle(node.nodeName + "发生故障" + event.getAlertCode());
		event.setMessage(event.getTitle() + "[" + event.getInstance() + "]");
		event.setAlertCode(node.nodeId/100 + event.getAlertCode());
		
		event.setArisingTime(genPeriodDate(period));
		
		return event;
	}
	
	private Date genPeriodDate(long period){
		// The arising time falls within period milliseconds before now; a period of 0 gives the
		// current time.
		long t = System.currentTimeMillis() - (long) (Math.random() * period);
		return new Date(t);
	}
	
	/**
	 * Returns a copy of the stored event with a new id and times; events returned earlier keep theirs.
	 */
	private AlertEvent repeat(AlertEvent event, long period){
		event = new AlertEvent(event);
		event.setEventId(AlertEvent.generateId());
		event.setReceiveTime(new Date());
		event.setArisingTime(genPeriodDate(period));
		return event;
	}
	
	@Override
	public Alert generateAlert() {
		// one hour in milliseconds
		return generateAlert(3600000L);
	}
	
	@Override
	public Alert generateAlert(long period) {
		Alert alert = new Alert(_generate(period));
		alert.setUpdateTime(alert.getArisingTime());
		
		// The count is 1 to 51. For counts above 1, the first arising time is count million
		// milliseconds earlier: a count of 3 puts it 50 minutes before the arising time.
		alert.setCount((int)(Math.round(Math.random()*ALERT_COUNT_RANGE) + 1));
		if(alert.getCount() > 1){
			alert.setFirstArisingTime(new Date(alert.getArisingTime().getTime() - alert.getCount() * 1000*1000));
		}
		alert.setSrcEventId(String.valueOf(alert.getAlertId()));
		return alert;
	}

	@Override
	public AlertEvent generateEvent() {
		// With period 0, both new and repeated events get the current time as arising time.
		return generateEvent(0);
	}
	
	private AlertEvent getRandomLast(){
		return lastEvents.get((int)(Math.random()*lastEvents.size()));
	}
	
	private void putToLastEvents(AlertEvent event){
		if(lastEvents.size() < ALERT_REPEAT_RANGE){
			lastEvents.add(event);
		}else{
			// Once twenty events are held, a random slot is overwritten, so the history never
			// grows past ALERT_REPEAT_RANGE.
			lastEvents.set((int)(Math.random()*lastEvents.size()), event);
		}
	}
	
	@Override
	public AlertEvent generateEvent(long period) {
		// When events are stored, about 90% of calls return a copy of one of them; the rest make a
		// new event and remember it.
		if(lastEvents.size() > 0 && Math.random() < REPEAT_RATE){
			return repeat(getRandomLast(), period);
		}
		AlertEvent lastEvent = _generate(period);
		putToLastEvents(lastEvent);
		return lastEvent;
	}

}
