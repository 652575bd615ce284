/*
 * Process step that flushes the cached alerts to the database when executed and always reports
 * success; a flush already in progress makes it a no-op.
 */
package com.hp.gdcc.tsportal.alert.process;

import com.hp.gdcc.tsportal.alert.model.AlertBatchUpdateToDB;
import com.hp.itis.core2.procengine.processes.DataProcess;

public class AlertBatchUpdateProc extends DataProcess {

	AlertBatchUpdateToDB alertBatchUpdateToDB;

	public void setAlertBatchUpdateToDB(
			AlertBatchUpdateToDB alertBatchUpdateToDB) {
		this.alertBatchUpdateToDB = alertBatchUpdateToDB;
	}

	@Override
	protected boolean execute() throws Exception {
		alertBatchUpdateToDB.flush();
		return true;
	}

	@Override
	protected void setup() throws Exception {
	}

}
