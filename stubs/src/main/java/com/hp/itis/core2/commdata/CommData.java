// Stand-in for the process-engine framework the alert engine ran in: only what the project calls.
package com.hp.itis.core2.commdata;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Named values handed to a process or module (its params) or shared by the engine (its vars).
 */
public class CommData {
	private final Map<String, Object> values = new LinkedHashMap<String, Object>();

	public Object get(String name) {
		return values.get(name);
	}

	public void put(String name, Object value) {
		values.put(name, value);
	}
}
