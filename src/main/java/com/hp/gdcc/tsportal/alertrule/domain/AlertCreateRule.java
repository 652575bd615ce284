/*
 * Rule type with no fields or behaviour beyond BasicAlertRule.
 */
package com.hp.gdcc.tsportal.alertrule.domain;

/**
 * alert-create rule
 */
public class AlertCreateRule extends BasicAlertRule {
	private static final long serialVersionUID = -3064709246357836277L;
}
