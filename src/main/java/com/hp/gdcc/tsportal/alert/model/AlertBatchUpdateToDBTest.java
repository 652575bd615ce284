/*
 * Saves 51 fresh alerts through the injected batch writer and checks nothing; whether a flush
 * event is dispatched depends on the configured batch size.
 */
package com.hp.gdcc.tsportal.alert.model;

import com.hp.gdcc.tsportal.alert.dao.AbstractDAOTestCase;
import com.hp.gdcc.tsportal.alert.domain.Alert;

public class AlertBatchUpdateToDBTest extends AbstractDAOTestCase {

	private AlertBatchUpdateToDB alertBatchUpdateToDB;

	public void setAlertBatchUpdateToDB(
			AlertBatchUpdateToDB alertBatchUpdateToDB) {
		this.alertBatchUpdateToDB = alertBatchUpdateToDB;
	}

	public void testCacheSize() {
		for (int i = 0; i < 51; i++) {
			Alert event = new Alert();
			alertBatchUpdateToDB.saveAlert(event);
		}
	}
}
