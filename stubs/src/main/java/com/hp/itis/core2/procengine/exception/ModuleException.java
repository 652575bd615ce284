// Stand-in for the process-engine framework the alert engine ran in: only what the project calls.
package com.hp.itis.core2.procengine.exception;

/**
 * A module failed to start or to act.
 */
public class ModuleException extends Exception {
	private static final long serialVersionUID = 1L;

	public ModuleException(String message, Throwable cause) {
		super(message, cause);
	}
}
