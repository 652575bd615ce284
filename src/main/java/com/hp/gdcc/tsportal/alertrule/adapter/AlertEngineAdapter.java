/*
 * Keeps per-node counts of the Alert facts in the rule space and turns count and severity changes
 * into events dispatched to the target. init seeds the counters from the Alert facts already
 * stored, and the add, remove and update callbacks keep them in step. Counters sit in a map keyed
 * by node id and are created on first use by getCounter. Each new counter gets a listener that
 * emits AlertCountChange or NodeSeverityChange events, and a condition that admits only alive
 * alerts. refresh takes the map lock and then each counter's lock; count and discount take only a
 * counter's lock, after getCounter has released the map.
 */
package com.hp.gdcc.tsportal.alertrule.adapter;

import com.hp.gdcc.tsportal.alert.domain.Alert;
import com.hp.gdcc.tsportal.alert.domain.AlertCondition;
import com.hp.gdcc.tsportal.alert.domain.AlertCountChange;
import com.hp.gdcc.tsportal.alert.domain.AlertCountInfo;
import com.hp.gdcc.tsportal.alert.domain.AlertCountListener;
import com.hp.gdcc.tsportal.alert.domain.AlertEvent;
import com.hp.gdcc.tsportal.alert.domain.NodeSeverityChange;
import com.hp.gdcc.util.rule.FactSelector;
import com.hp.gdcc.util.rule.RuleSpaceAdapter;
import com.hp.gdcc.util.rule.RuleSpaceListener;
import com.hp.itis.core2.commdata.CommData;
import com.hp.itis.core2.event.IEvent;
import com.hp.itis.core2.procengine.exception.ModuleException;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class AlertEngineAdapter extends RuleSpaceAdapter implements
		RuleSpaceListener {

	// 各节点下的Alert计数统计信息
	private Map<Long, AlertCountInfo> counters = new HashMap<Long, AlertCountInfo>();

	public void init(CommData params) throws Exception {
		super.init(params);
		// The selector keeps only Alert instances, so other facts in the space never reach a
		// counter.
		Collection<Object> alerts = ruleSpace.query(new FactSelector() {
			public boolean select(Object fact) {
				return fact instanceof Alert;
			}
		});
		for (Object alert : alerts) {
			count((Alert) alert);
		}
	}

	@Override
	protected void activate() throws ModuleException {
		super.activate();
		// 启动一个线程来刷新各节点的计数信息
		new Thread(new Runnable() {
			// The thread calls refresh once and then ends; nothing here repeats it.
			public void run() {
				refresh();
			}
		}).start();
	}

	public void onAddFact(Object fact) {
		super.onAddFact(fact);
		if (fact instanceof Alert) {
			count((Alert) fact);
		}
	}

	public void onRemoveFact(Object fact) {
		super.onRemoveFact(fact);
		if (fact instanceof Alert) {
			discount((Alert) fact);
		}
	}

	public void onUpdateFact(Object newFact, Object oldFact) {
		super.onUpdateFact(newFact, oldFact);
		if (newFact instanceof Alert) {
			// The old version's contribution is removed before the new one is added, so an alert
			// that changed node or alive state moves between counts. An unchanged alert nets to
			// zero.
			discount((Alert) oldFact);
			count((Alert) newFact);
		}
	}

	private void count(AlertEvent event) {
		// Null events are ignored, so an update whose old fact is null only counts the new alert.
		if (event == null)
			return;
		AlertCountInfo counter = getCounter(event.getNodeId());
		// Only the counter is locked here, so alerts for different nodes do not block each other;
		// refresh waits on this same lock.
		synchronized (counter) {
			counter.count(event);
		}
	}

	private void discount(AlertEvent event) {
		if (event == null)
			return;
		AlertCountInfo counter = getCounter(event.getNodeId());
		synchronized (counter) {
			counter.discount(event);
		}
	}
	/**
	 * 获取alert对应nodeID的CountInfo,如果没有创建一个nodeID的cc来统计，将此cc返回 
	 * @param nodeId
	 * @return AlertCountInfo
	 */
	private AlertCountInfo getCounter(long nodeId) {
		synchronized (counters) {
			// Lookup and insert happen under one map lock, so two threads meeting a new node id at
			// once share a single counter.
			AlertCountInfo counter = counters.get(nodeId);
			if (counter == null) {
				counter = new AlertCountInfo();
				counter.setListener(new AlertCountListener() {

					public void countChange(int severity, int count,
							int oldCount) {
						// 接受到计数变化事件，触发AlertCountChange事件
						sendEvent(new AlertCountChange(nodeId, severity, count,
								oldCount));
					}

					public void severityChange(int severity, int oldSeverity) {
						// 接受到级别变化事件，触发NodeSeverityChange事件
						sendEvent(new NodeSeverityChange(nodeId, severity,
								oldSeverity));
					}

					// The count change without a severity is ignored; only per-severity changes
					// produce events.
					public void countChange(int count, int oldCount) {
					}
				});
				counter.setCondition(new AlertCondition() {
					// 只统计alive着火的Alert
					public boolean check(AlertEvent data) {
						// The cast assumes every event checked is an Alert, which holds for the
						// facts passed in by this class.
						return ((Alert) data).alive();
					}

					public int limit() {
						return 0;
					}
				});
				counters.put(nodeId, counter);
			}
			return counter;
		}
	}

	// 遍历各个AlertCountInfo并刷新
	private void refresh() {
		synchronized (counters) {
			for (AlertCountInfo counter : counters.values()) {
				synchronized (counter) {
					counter.refresh();
				}
			}
		}
	}

	public IEvent sendEvent(Object data) {
		// Without a target the event is dropped and null is returned.
		if (target != null)
			return target.dispatch(data);
		return null;
	}
}
