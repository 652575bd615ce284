/*
 * Defines the common contract of alert rules: a settable priority, enabled, accept and exclusive
 * flags, a rule mode, and a clone typed as AlertRule. Being Comparable lets rules be ordered by
 * whatever compareTo an implementation defines.
 */
package com.hp.gdcc.tsportal.alertrule.domain;

import java.io.Serializable;
import java.util.Date;

public interface AlertRule extends Serializable,Comparable<AlertRule>,Cloneable {
	/**
	 * Named priority levels; setPriority takes any int, so these are not enforced bounds.
	 */
	public final static int PRI_LOW = 0;
	public final static int PRI_MEDIUM = 10;
	public final static int PRI_HIGH = 20;

	/**
	 * Named values for getRuleMode.
	 */
	public final static int RM_NORMAL = 0;
	public final static int RM_LOG = 1;
	public final static int RM_DEBUG = 2;

	public long getRuleId();

	public String getRuleTitle();

	public int getPriority();

	public void setPriority(int priority);

	public boolean isEnabled();

	public int getRuleMode();

	public void setEnabled(boolean enabled);

	public Date getCreateTime();

	public Date getUpdateTime();

	public boolean isAccept();

	public void setAccept(boolean accept);

	public boolean isExclusive();

	public void setExclusive(boolean exclusive);

	public String getNodeType();

	public String getDomain();
	
	public void update();
	
	public AlertRule clone();
}
