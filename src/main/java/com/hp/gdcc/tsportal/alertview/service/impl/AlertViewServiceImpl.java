/*
 * Looks up a user's saved alert view by view entry and user id through the Spring-held iBATIS sql
 * map client. It falls back to the caller's default when nothing is saved.
 */
package com.hp.gdcc.tsportal.alertview.service.impl;

import com.hp.gdcc.tsportal.alertview.domain.AlertView;
import com.hp.gdcc.tsportal.alertview.service.AlertViewService;

import java.util.HashMap;
import java.util.Map;

import org.springframework.orm.ibatis.support.SqlMapClientDaoSupport;

/**
 * Reads the saved view through the "AlertView" sql map on each call.
 */
public class AlertViewServiceImpl extends SqlMapClientDaoSupport implements AlertViewService {

	@Override
	public AlertView getAlertView(long viewEntryId, String userId, AlertView defaultView) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("viewEntryId", viewEntryId);
		params.put("userId", userId);
		// queryForObject throws if the statement returns more than one row, so at most one saved
		// view per entry and user is expected.
		AlertView view = (AlertView) getSqlMapClientTemplate().queryForObject("AlertView.getAlertView", params);
		return view != null ? view : defaultView;
	}
}
