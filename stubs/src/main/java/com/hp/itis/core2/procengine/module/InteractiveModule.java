// Stand-in for the process-engine framework the alert engine ran in: only what the project calls.
package com.hp.itis.core2.procengine.module;

import com.hp.itis.core2.commdata.CommData;
import com.hp.itis.core2.event.IEvent;
import com.hp.itis.core2.procengine.ProcEngine;
import com.hp.itis.core2.procengine.exception.ModuleException;

import java.util.Map;

/**
 * A step of a chain that receives the chain's data as an event (onEvent) and sends events of its
 * own to target, the engine: a ViewDataAdd / Remove / Update runs the chain of its name, any other
 * object the chain of its simple class name.
 */
public abstract class InteractiveModule {
	protected CommData params = new CommData();

	protected ProcEngine target = ProcEngine.instance();

	/**
	 * Params given in the Spring XML; the engine hands them to init.
	 */
	public void setParams(Map<String, Object> params) {
		for (Map.Entry<String, Object> entry : params.entrySet())
			this.params.put(entry.getKey(), entry.getValue());
	}

	public void init(CommData params) throws Exception {
		this.params = params;
	}

	protected void activate() throws ModuleException {
	}

	public abstract void onEvent(IEvent event);

	public IEvent sendEvent(Object data) {
		return target.dispatch(data);
	}

	/**
	 * Called by the engine once at its start: init(params), then activate().
	 */
	public final void prepare() throws Exception {
		init(params);
		activate();
	}
}
