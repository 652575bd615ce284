// Stand-in for the process-engine framework the alert engine ran in: only what the project calls.
package com.hp.itis.core2.vars;

/**
 * Looks a name up in each of the given variables in turn; the first value that is not null wins.
 */
public class CombinedVars implements IVars {
	private final IVars[] vars;

	public CombinedVars(IVars[] vars) {
		this.vars = vars;
	}

	public Object get(String name) {
		for (IVars v : vars) {
			Object value = (v == null) ? null : v.get(name);
			if (value != null)
				return value;
		}
		return null;
	}
}
