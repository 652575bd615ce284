/*
 * Forwards each add, delete and query of alert forward records unchanged to the injected
 * AlertRuleDao, which must be set through setAlertRuleDao before any call.
 */
package com.hp.gdcc.tsportal.alertrule.service.impl;

import com.hp.gdcc.tsportal.alertrule.dao.AlertRuleDao;
import com.hp.gdcc.tsportal.alertrule.domain.forward.AlertForwardRecord;
import com.hp.gdcc.tsportal.alertrule.domain.forward.AlertForwardRecordSelector;
import com.hp.gdcc.tsportal.alertrule.service.AlertForwardRecordService;

import java.util.List;

public class AlertForwardRecordServiceImpl implements AlertForwardRecordService{
	private AlertRuleDao alertRuleDao;
	public void setAlertRuleDao(AlertRuleDao alertRuleDao) {
		this.alertRuleDao = alertRuleDao;
	}
	@Override
	public void addForwardRecord(AlertForwardRecord forwardRecord) {
		alertRuleDao.addForwardRecord(forwardRecord);
	}
	@Override
	public void delForwardRecord(AlertForwardRecordSelector forwardRecordSelector) {
		// Which records are deleted depends on how the DAO matches the selector; nothing is
		// checked here.
		alertRuleDao.delForwardRecord(forwardRecordSelector);
	}
	@Override
	public List<AlertForwardRecord> queryForwardRecord(
			AlertForwardRecordSelector forwardRecordSelector) {
		return alertRuleDao.queryForwardRecord(forwardRecordSelector);
	}



}
