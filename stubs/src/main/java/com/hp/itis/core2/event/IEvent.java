// Stand-in for the process-engine framework the alert engine ran in: only what the project calls.
package com.hp.itis.core2.event;

/**
 * An event of the engine: the name of the chain it runs and the data it carries.
 */
public interface IEvent {
	public String name();

	public Object data();
}
