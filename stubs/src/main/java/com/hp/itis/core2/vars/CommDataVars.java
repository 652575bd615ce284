// Stand-in for the process-engine framework the alert engine ran in: only what the project calls.
package com.hp.itis.core2.vars;

import com.hp.itis.core2.commdata.CommData;

/**
 * The values of a CommData as variables. A null CommData has no variables.
 */
public class CommDataVars implements IVars {
	private final CommData data;

	public CommDataVars(CommData data) {
		this.data = data;
	}

	public Object get(String name) {
		return data == null ? null : data.get(name);
	}
}
