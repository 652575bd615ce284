/*
 * Inserts 51 new alert events through the injected batch writer without asserting anything;
 * dispatch of a flush event depends on the configured batch size.
 */
package com.hp.gdcc.tsportal.alert.model;

import com.hp.gdcc.tsportal.alert.dao.AbstractDAOTestCase;
import com.hp.gdcc.tsportal.alert.domain.AlertEvent;

public class BatchUpdateToDBTest extends AbstractDAOTestCase {

	private BatchUpdateToDB batchUpdateToDB;

	public void setBatchUpdateToDB(BatchUpdateToDB batchUpdateToDB) {
		this.batchUpdateToDB = batchUpdateToDB;
	}

	public void testCacheSize() {
		for (int i = 0; i < 51; i++) {
			AlertEvent event = new AlertEvent();
			batchUpdateToDB.insert(event);
		}
	}
}
