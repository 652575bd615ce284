// Stand-in for the process-engine framework the alert engine ran in: only what the project calls.
package com.hp.itis.core2.procengine.processes;

import com.hp.itis.core2.vars.IVars;

import org.apache.log4j.Logger;

/**
 * What a process sees of the engine while it runs: the engine's vars and a log.
 */
public class Session {
	private final IVars vars;
	private final Log log;

	public Session(IVars vars, Logger logger) {
		this.vars = vars;
		this.log = new Log(logger);
	}

	public IVars vars() {
		return vars;
	}

	public Log log() {
		return log;
	}

	/**
	 * Writes String.format texts to a log4j logger.
	 */
	public static class Log {
		private final Logger logger;

		Log(Logger logger) {
			this.logger = logger;
		}

		public void warn(String format, Object... args) {
			logger.warn(String.format(format, args));
		}
	}
}
