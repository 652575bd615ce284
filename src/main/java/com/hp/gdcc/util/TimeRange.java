package com.hp.gdcc.util;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;

/**
 * A span of time from timeFrom to timeTo (milliseconds; 0 leaves that end open). The range type
 * says whether the span is taken as it is or repeats: daily (time of day), weekly (day of week and
 * time) or monthly (day of month and time), read from the two ends.
 */
public class TimeRange implements Serializable {
	private static final long serialVersionUID = -2304419387043394513L;

	public final static int RT_ABSOLUTE = 0;
	public final static int RT_DAILY = 1;
	public final static int RT_WEEKLY = 2;
	public final static int RT_MONTHLY = 3;

	private long timeFrom;
	private long timeTo;
	private int timeRangeType = RT_ABSOLUTE;

	public TimeRange() {
	}

	public TimeRange(long timeFrom, long timeTo) {
		this.timeFrom = timeFrom;
		this.timeTo = timeTo;
	}

	public long getTimeFrom() {
		return timeFrom;
	}

	public void setTimeFrom(long timeFrom) {
		this.timeFrom = timeFrom;
	}

	public long getTimeTo() {
		return timeTo;
	}

	public void setTimeTo(long timeTo) {
		this.timeTo = timeTo;
	}

	public int getTimeRangeType() {
		return timeRangeType;
	}

	public void setTimeRangeType(int timeRangeType) {
		this.timeRangeType = timeRangeType;
	}

	public long getDuration() {
		return timeTo - timeFrom;
	}

	/**
	 * The absolute range that holds now: for a repeating type, from the last start at or before
	 * now to the first end after that start; an absolute range (or one with an open end) is
	 * returned as it is.
	 */
	public TimeRange getCurrentRange() {
		if (timeRangeType == RT_ABSOLUTE || timeFrom == 0 || timeTo == 0)
			return this;
		long from = occurrence(timeFrom, System.currentTimeMillis(), false);
		long to = occurrence(timeTo, from, true);
		return new TimeRange(from, to);
	}

	/**
	 * True when the time lies in [timeFrom, timeTo); an end at 0 is open.
	 */
	public boolean inRange(Date time) {
		long t = time.getTime();
		return (timeFrom == 0 || t >= timeFrom) && (timeTo == 0 || t < timeTo);
	}

	/**
	 * The time of the pattern's point in the period of base; moved one period back when it falls
	 * after base (after = false), or one period on when it is not after base (after = true).
	 */
	private long occurrence(long pattern, long base, boolean after) {
		Calendar p = Calendar.getInstance();
		p.setTimeInMillis(pattern);
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(base);
		place(c, p);
		if (!after && c.getTimeInMillis() > base) {
			step(c, p, -1);
		} else if (after && c.getTimeInMillis() <= base) {
			step(c, p, 1);
		}
		return c.getTimeInMillis();
	}

	private void place(Calendar c, Calendar p) {
		if (timeRangeType == RT_WEEKLY) {
			c.add(Calendar.DAY_OF_MONTH, p.get(Calendar.DAY_OF_WEEK) - c.get(Calendar.DAY_OF_WEEK));
		} else if (timeRangeType == RT_MONTHLY) {
			c.set(Calendar.DAY_OF_MONTH, Math.min(p.get(Calendar.DAY_OF_MONTH), c.getActualMaximum(Calendar.DAY_OF_MONTH)));
		}
		c.set(Calendar.HOUR_OF_DAY, p.get(Calendar.HOUR_OF_DAY));
		c.set(Calendar.MINUTE, p.get(Calendar.MINUTE));
		c.set(Calendar.SECOND, p.get(Calendar.SECOND));
		c.set(Calendar.MILLISECOND, p.get(Calendar.MILLISECOND));
	}

	private void step(Calendar c, Calendar p, int n) {
		if (timeRangeType == RT_WEEKLY) {
			c.add(Calendar.DAY_OF_MONTH, 7 * n);
		} else if (timeRangeType == RT_MONTHLY) {
			c.set(Calendar.DAY_OF_MONTH, 1);
			c.add(Calendar.MONTH, n);
			place(c, p);
		} else {
			c.add(Calendar.DAY_OF_MONTH, n);
		}
	}
}
