/*
 * Process step that flushes cached alert events to the database when executed and always reports
 * success, even when a running flush makes it skip.
 */
package com.hp.gdcc.tsportal.alert.process;

import com.hp.gdcc.tsportal.alert.model.BatchUpdateToDB;
import com.hp.itis.core2.procengine.processes.DataProcess;

public class BatchUpdateProc extends DataProcess {

	BatchUpdateToDB batchUpdateToDB;

	public void setBatchUpdateToDB(BatchUpdateToDB batchUpdateToDB) {
		this.batchUpdateToDB = batchUpdateToDB;
	}

	@Override
	protected boolean execute() throws Exception {
		batchUpdateToDB.flush();
		return true;
	}

	@Override
	protected void setup() throws Exception {
	}

}
