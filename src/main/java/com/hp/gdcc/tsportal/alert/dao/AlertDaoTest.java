/*
 * Runs queryAlert and countAlert on the AlertDao passed to setAlertDao and prints only the sizes
 * and counts they return, with no assertions. The selectors build their time windows from date
 * strings through ExtendDate.formatDateFromString.
 */
package com.hp.gdcc.tsportal.alert.dao;

import com.hp.gdcc.tsportal.alert.domain.AdvancedAlertSelector;
import com.hp.gdcc.tsportal.alert.domain.Alert;
import com.hp.gdcc.tsportal.alert.domain.AlertCountInfo;
import com.hp.gdcc.util.ExtendDate;

import java.util.Collection;

public class AlertDaoTest extends AbstractDAOTestCase {
	AlertDao alertDao;

	public void setAlertDao(AlertDao alertDao) {
		this.alertDao = alertDao;
	}

	/**
	 * Sets all six time ranges (update, create, first, last, open, close) to the same one-day
	 * window and adds text, node, domain and agent filters, so that one query passes every kind of
	 * filter to the DAO.
	 */
	public void testQueryAlert() {
		AdvancedAlertSelector selector = new AdvancedAlertSelector();
		selector.setUpdateTimeFrom(ExtendDate.formatDateFromString("2010-07-15"));
		selector.setUpdateTimeTo(ExtendDate.formatDateFromString("2010-07-16"));
		
		selector.setCreateTimeFrom(ExtendDate.formatDateFromString("2010-07-15"));
		selector.setCreateTimeTo(ExtendDate.formatDateFromString("2010-07-16"));
		
		selector.setFirstTimeFrom(ExtendDate.formatDateFromString("2010-07-15"));
		selector.setFirstTimeTo(ExtendDate.formatDateFromString("2010-07-16"));
		
		selector.setLastTimeFrom(ExtendDate.formatDateFromString("2010-07-15"));
		selector.setLastTimeTo(ExtendDate.formatDateFromString("2010-07-16"));
		
		selector.setOpenTimeFrom(ExtendDate.formatDateFromString("2010-07-15"));
		selector.setOpenTimeTo(ExtendDate.formatDateFromString("2010-07-16"));
		
		selector.setCloseTimeFrom(ExtendDate.formatDateFromString("2010-07-15"));
		selector.setCloseTimeTo(ExtendDate.formatDateFromString("2010-07-16"));
		
		selector.setOpenBy(null);
		selector.setCloseBy(null);
		selector.setOwner(null);
		selector.setOrderId("ovo");
		selector.setCommentFilter("comments");
		
		selector.setNodeType("2342342");
		selector.setDomain("ATS");
		selector.setNodeIds("123456");
		// Several agent ids go in one comma-separated string.
		selector.setAgentIds("ovo,ats");
		
		selector.setPageSize(500);
		
		Collection<Alert> results = alertDao.queryAlert(selector);
		System.out.println("find results count " + results.size());
	}
	
	/**
	 * Counts alerts over a one-day update window and prints the total next to the critical count.
	 */
	public void testCountAlert() {
		AdvancedAlertSelector selector = new AdvancedAlertSelector();
		selector.setUpdateTimeFrom(ExtendDate.formatDateFromString("2010-07-14"));
		selector.setUpdateTimeTo(ExtendDate.formatDateFromString("2010-07-15"));
		
		AlertCountInfo countInfo = alertDao.countAlert(selector);
		System.out.println("total count:" + countInfo.getTotal() + 
				", critical:" + countInfo.getCriticalCount());
	}
}
