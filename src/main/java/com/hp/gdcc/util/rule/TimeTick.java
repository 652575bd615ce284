/*
 * A tick whose time range starts at construction and spans the given interval, carrying a set of
 * string flags that callers can add, remove and test.
 */
package com.hp.gdcc.util.rule;

import com.hp.gdcc.util.TimeRange;

import java.util.Collection;
import java.util.Date;
import java.util.HashSet;

public class TimeTick {
	private TimeRange timeRange;
	/**
	 * A HashSet, so adding the same flag twice keeps one copy.
	 */
	private Collection<String> flags = new HashSet<String>();
	
	/**
	 * Interval is in milliseconds: 60000 gives a range from now to one minute later.
	 */
	public TimeTick(long interval) {
		long now = System.currentTimeMillis();
		timeRange = new TimeRange(now,now+interval);
	}
	
	public TimeRange timeRange() {
		return timeRange;
	}
	
	public long getTimestamp() {
		return timeRange.getTimeFrom();
	}

	public long getInterval() {
		return timeRange.getDuration();
	}
	
	public Date getDateTime() {
		return new Date(getTimestamp());
	}
	
	//标记
	public Collection<String> getFlags() {
		return flags;
	}
	
	public void addFlag(String flag) {
		flags.add(flag);
	}

	public void removeFlag(String flag) {
		flags.remove(flag);
	}

	public boolean containsFlag(String flag) {
		return flags.contains(flag);
	}
}
