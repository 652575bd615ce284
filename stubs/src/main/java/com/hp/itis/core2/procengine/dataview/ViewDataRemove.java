// Stand-in for the process-engine framework the alert engine ran in: only what the project calls.
package com.hp.itis.core2.procengine.dataview;

import com.hp.itis.core2.event.IEvent;

/**
 * A module's event: a fact was removed. It runs the chain of its name with the fact as data.
 */
public class ViewDataRemove implements IEvent {
	private final String name;
	private final Object data;

	public ViewDataRemove(String name, Object data) {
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
