/*
 * Marker type for the event conditions that filter alert counts.
 */
package com.hp.gdcc.tsportal.alert.domain;

public interface AlertCondition extends EventCondition {

}
