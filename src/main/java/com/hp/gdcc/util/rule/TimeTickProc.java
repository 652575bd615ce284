/*
 * Produces a fresh TimeTick as the process value on every run, with an interval set from text.
 */
package com.hp.gdcc.util.rule;

import com.hp.itis.core2.misc.StrUtil;
import com.hp.itis.core2.procengine.processes.DataProcess;

public class TimeTickProc extends DataProcess {
	private long interval;
	
	protected boolean execute() throws Exception {
		value(new TimeTick(interval));
		return true;
	}

	protected void setup() throws Exception {
	}
	
	public void setInterval(String interval) {
		// Left unset, the interval stays 0, so each tick's range starts and ends at the same
		// instant.
		this.interval = StrUtil.str2Millisec(interval);
	}
}
