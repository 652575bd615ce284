// Stand-in for the process-engine framework the alert engine ran in: only what the project calls.
package com.hp.itis.core2.procengine.dataview;

import com.hp.itis.core2.event.IEvent;

/**
 * A module's event: a fact was updated. It runs the chain of its name with the new fact as data.
 */
public class ViewDataUpdate implements IEvent {
	private final String name;
	private final Object data;
	private final Object oldData;

	public ViewDataUpdate(String name, Object data, Object oldData) {
		this.name = name;
		this.data = data;
		this.oldData = oldData;
	}

	public String name() {
		return name;
	}

	public Object data() {
		return data;
	}

	public Object oldData() {
		return oldData;
	}
}
