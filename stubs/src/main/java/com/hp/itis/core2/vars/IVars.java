// Stand-in for the process-engine framework the alert engine ran in: only what the project calls.
package com.hp.itis.core2.vars;

/**
 * Read access to named variables; null when a name is not set.
 */
public interface IVars {
	public Object get(String name);
}
