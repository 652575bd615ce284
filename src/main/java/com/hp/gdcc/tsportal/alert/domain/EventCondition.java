/*
 * A DataCondition over AlertEvent that also exposes an int limit().
 */
package com.hp.gdcc.tsportal.alert.domain;

import com.hp.gdcc.tsportal.view.domain.DataCondition;

public interface EventCondition extends DataCondition<AlertEvent>{
	int limit();
}
