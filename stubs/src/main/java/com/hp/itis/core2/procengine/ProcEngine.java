// Stand-in for the process-engine framework the alert engine ran in: only what the project calls.
package com.hp.itis.core2.procengine;

import com.hp.itis.core2.commdata.CommData;
import com.hp.itis.core2.event.IEvent;
import com.hp.itis.core2.misc.StrUtil;
import com.hp.itis.core2.procengine.module.InteractiveModule;
import com.hp.itis.core2.procengine.processes.DataProcess;
import com.hp.itis.core2.vars.CommDataVars;
import com.hp.itis.core2.vars.IVars;

import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import org.apache.log4j.Logger;

/**
 * The engine (one per JVM): named chains of DataProcess and InteractiveModule steps, run in the
 * caller's thread by dispatch, some of them also run by timers; vars shared by every process.
 * Set up from Spring: factory-method instance, init-method start, destroy-method stop.
 */
public class ProcEngine {
	private static final Logger log = Logger.getLogger(ProcEngine.class);
	private static final ProcEngine instance = new ProcEngine();

	private volatile Map<String, List<Object>> chains = new HashMap<String, List<Object>>();
	private Map<String, String> timers = new HashMap<String, String>();
	private volatile CommData vars = new CommData();
	private ScheduledExecutorService scheduler;

	public static ProcEngine instance() {
		return instance;
	}

	/**
	 * Event name to its ordered steps.
	 */
	public void setChains(Map<String, List<Object>> chains) {
		this.chains = new HashMap<String, List<Object>>(chains);
	}

	/**
	 * Chain name to period text ("10s"): each period that chain runs with null data; "0" is off.
	 */
	public void setTimers(Map<String, String> timers) {
		this.timers = new HashMap<String, String>(timers);
	}

	public void setVars(Map<String, Object> vars) {
		CommData data = new CommData();
		for (Map.Entry<String, Object> entry : vars.entrySet())
			data.put(entry.getKey(), entry.getValue());
		this.vars = data;
	}

	public IVars vars() {
		return new CommDataVars(vars);
	}

	/**
	 * Sets up every process and starts every module of the chains once, then starts the timers.
	 */
	public synchronized void start() throws Exception {
		stop();
		Set<Object> done = Collections.newSetFromMap(new IdentityHashMap<Object, Boolean>());
		for (List<Object> chain : chains.values()) {
			for (Object step : chain) {
				if (!done.add(step))
					continue;
				if (step instanceof DataProcess)
					((DataProcess) step).prepare();
				else if (step instanceof InteractiveModule)
					((InteractiveModule) step).prepare();
				else
					throw new IllegalArgumentException("not a process or module: " + step);
			}
		}
		if (!timers.isEmpty()) {
			scheduler = Executors.newScheduledThreadPool(timers.size(), new ThreadFactory() {
				public Thread newThread(Runnable r) {
					Thread t = new Thread(r, "procengine-timer");
					t.setDaemon(true);
					return t;
				}
			});
			for (Map.Entry<String, String> timer : timers.entrySet()) {
				final String name = timer.getKey();
				long period = StrUtil.str2Millisec(timer.getValue());
				if (period <= 0)
					continue; // a period of 0 turns the timer off
				scheduler.scheduleWithFixedDelay(new Runnable() {
					public void run() {
						try {
							dispatch(null, name);
						} catch (Throwable e) {
							log.error("timer of chain " + name + " failed", e);
						}
					}
				}, period, period, TimeUnit.MILLISECONDS);
			}
		}
		log.info("process engine started, chains " + chains.keySet() + ", timers " + timers);
	}

	/**
	 * Stops the timers (a run going on is given a few seconds to end).
	 */
	public synchronized void stop() throws InterruptedException {
		if (scheduler != null) {
			scheduler.shutdown();
			scheduler.awaitTermination(5, TimeUnit.SECONDS);
			scheduler = null;
		}
	}

	/**
	 * A module's event: a ViewDataAdd / Remove / Update (any IEvent) runs the chain of its name
	 * with its data, any other object the chain of its simple class name.
	 */
	public IEvent dispatch(Object data) {
		if (data instanceof IEvent)
			return dispatch(((IEvent) data).data(), ((IEvent) data).name());
		return dispatch(data, data.getClass().getSimpleName());
	}

	/**
	 * Runs the chain of that name on the data in this thread and returns the event with the data
	 * as the chain left it; null when there is no such chain (the data is dropped). An exception
	 * of a step is logged and ends the run.
	 */
	public IEvent dispatch(Object data, String eventName) {
		List<Object> chain = chains.get(eventName);
		if (chain == null) {
			log.debug("no chain for event " + eventName + ", dropped: " + data);
			return null;
		}
		Object[] current = new Object[] { data };
		try {
			for (Object step : chain) {
				if (step instanceof DataProcess) {
					if (!((DataProcess) step).process(current))
						break;
				} else {
					((InteractiveModule) step).onEvent(new Event(eventName, current[0]));
				}
			}
		} catch (Exception e) {
			log.error("chain " + eventName + " stopped on " + current[0], e);
		}
		return new Event(eventName, current[0]);
	}

	private static class Event implements IEvent {
		private final String name;
		private final Object data;

		Event(String name, Object data) {
			this.name = name;
			this.data = data;
		}

		public String name() {
			return name;
		}

		public Object data() {
			return data;
		}
	}
}
