/*
 * Filter rule with no fields of its own. It only overrides the type priority, setting it to 100.
 */
package com.hp.gdcc.tsportal.alertrule.domain;

public class AlertFilterRule extends BasicAlertRule {
	private static final long serialVersionUID = 681561261903909506L;

    @Override
    protected int typePriority() {
      return 100;
    }

}
