package com.hp.gdcc.tsportal.alertview.service;

import com.hp.gdcc.tsportal.alertview.domain.AlertView;

/**
 * Reads users' saved alert views.
 */
public interface AlertViewService {

	/**
	 * The view the user saved for the view entry; defaultView when there is none (so null gives
	 * null).
	 */
	public AlertView getAlertView(long viewEntryId, String userId, AlertView defaultView);
}
