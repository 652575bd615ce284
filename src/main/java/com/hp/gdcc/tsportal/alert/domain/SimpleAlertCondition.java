/*
 * Base condition that only tests events; its limit is zero.
 */
package com.hp.gdcc.tsportal.alert.domain;

public abstract class SimpleAlertCondition implements AlertCondition {

    public abstract boolean check(AlertEvent event);

    public int limit() {
        return 0;
    }
}
