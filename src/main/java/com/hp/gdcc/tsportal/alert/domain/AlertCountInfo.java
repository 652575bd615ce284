/*
 * Tallies events per severity and in total, skipping any event that the optional condition
 * rejects. Each change to the total or to a per-severity count is reported to the listener, if one
 * is set. After a per-severity change it also reports the overall severity when that has moved,
 * with oldSeverity remembering the last value sent. refresh replays the whole state to a newly
 * attached listener.
 */
package com.hp.gdcc.tsportal.alert.domain;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class AlertCountInfo implements Serializable {

	private static final long serialVersionUID = 6861771176992631541L;

	private int total;

	private Date createTime;

	private Map<Integer, Integer> levelCounts;

	/**
	 * Transient, so a deserialized instance sends no notifications until a listener is set again.
	 */
	private transient AlertCountListener listener;
	
	/**
	 * Starts at -1, the value getSeverity returns when no counts are set, so the first report is a
	 * change from that value.
	 */
	private int oldSeverity=-1;
	
	private AlertCondition condition;

	public AlertCountInfo() {
		condition = null;
		createTime = new Date();
		levelCounts = new HashMap<Integer, Integer>();
	}

	public AlertCountListener getListener() {
		return listener;
	}

	public void setListener(AlertCountListener listener) {
		this.listener = listener;
	}

	public AlertCondition getCondition() {
		return condition;
	}

	public void setCondition(AlertCondition condition) {
		this.condition = condition;
	}

	public void count(AlertEvent event) {
		if (condition != null) {
			if (!condition.check(event)) {
				return;
			}
		}
		// A null event that gets past the condition is never counted.
		if (event != null) {
			setTotal(getTotal() + 1);
			incCount(event.severity);
		}
	}

	public void discount(AlertEvent event) {
		if (condition != null) {
			if (!condition.check(event)) {
				return;
			}
		}
		if (event != null) {
			setTotal(getTotal() - 1);
			decCount(event.severity);
		}
	}
	
	// highest severity that has a non-zero count; -1 (normal) when none
	public int getSeverity(){
		if(getCriticalCount()>0){
			return 4;
		}else if(getMajorCount()>0){
			return 3;
		}else if(getMinorCount()>0){
			return 2;
		}else if(getWarningCount()>0){
			return 1;
		}else if(getUnknownCount()>0){
			// Unknown ranks below warning. Info (0) and normal (-1) counts never raise the result:
			// with only info counts, the method returns -1.
			return -2;
		}else{
			return -1;
		}
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		int oldTotal = this.total;
		// Fires only on an actual change, so setting the same total is silent.
		if (oldTotal != total) {
			this.total = total;
			if (listener != null) {
				listener.countChange(total, oldTotal);
			}
		}
	}

	protected int getCount(int severity) {
		Integer count = levelCounts.get(severity);
		// A severity that was never stored reads as 0.
		if (count == null) {
			return 0;
		} else {
			return count.intValue();
		}
	}

	protected void setCount(int severity, int count) {
		int oldCount = getCount(severity);
		if (count != oldCount) {
			// There is no lower bound, so decCount on a zero count stores -1.
			levelCounts.put(severity, count);
			if (listener != null) {
				listener.countChange(severity, count, oldCount);
				// The severity check runs only while a listener is set. If counts change with no
				// listener, oldSeverity stays stale until the next change made with one.
				int s=getSeverity();
				if(oldSeverity!=s){
					listener.severityChange(s, oldSeverity);
					oldSeverity=s;
				}
			}
		}
	}
	
	/**
	 * Each stored count and the total are sent as a change from 0, and then the current severity
	 * against the last reported one. oldSeverity is not updated here.
	 */
	public void refresh(){
		if(listener!=null){
			for(Map.Entry<Integer, Integer> entry:levelCounts.entrySet()){
				listener.countChange(entry.getKey(), entry.getValue(), 0);
			}
			listener.countChange(total, 0);
			listener.severityChange(getSeverity(), oldSeverity);
		}
	}

	public void incCount(int severity) {
		// For example, with two major alerts, incCount(3) calls setCount(3, 3), which fires
		// countChange(3, 3, 2).
		setCount(severity, getCount(severity) + 1);
	}

	public void decCount(int severity) {
		setCount(severity, getCount(severity) - 1);
	}

	public int getNormalCount() {
		return getCount(-1);
	}

	public int getInfoCount() {
		return getCount(0);
	}

	public int getWarningCount() {
		return getCount(1);
	}

	public int getMinorCount() {
		return getCount(2);
	}

	public int getMajorCount() {
		return getCount(3);
	}

	public int getCriticalCount() {
		return getCount(4);
	}

	public int getUnknownCount() {
		return getCount(-2);
	}

	public void setNormalCount(int count) {
		setCount(-1, count);
	}

	public void setInfoCount(int count) {
		setCount(0, count);
	}

	public void setWarningCount(int count) {
		setCount(1, count);
	}

	public void setMinorCount(int count) {
		setCount(2, count);
	}

	public void setMajorCount(int count) {
		setCount(3, count);
	}

	public void setCriticalCount(int count) {
		setCount(4, count);
	}

	public void setUnknownCount(int count) {
		setCount(-2, count);
	}
	
	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

}
