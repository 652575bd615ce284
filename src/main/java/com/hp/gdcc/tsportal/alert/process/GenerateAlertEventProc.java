package com.hp.gdcc.tsportal.alert.process;

import com.hp.gdcc.tsportal.alert.dao.AlertGenerator;
import com.hp.itis.core2.procengine.ProcEngine;
import com.hp.itis.core2.procengine.processes.DataProcess;

/**
 * Feeds count generated events into the "event" chain on each run; a count of 0 feeds none, and
 * then the generator is not initialised either.
 */
public class GenerateAlertEventProc extends DataProcess {
	private AlertGenerator generator;
	private int count;

	public void setGenerator(AlertGenerator generator) {
		this.generator = generator;
	}

	public void setCount(int count) {
		this.count = count;
	}

	@Override
	protected boolean execute() throws Exception {
		for (int i = 0; i < count; i++)
			ProcEngine.instance().dispatch(generator.generateEvent(), "event");
		return true;
	}

	@Override
	protected void setup() throws Exception {
		if (count > 0)
			generator.init();
	}

}
