/*
 * One cell of the teaching time grid: whether the slot is free, its time key, and the state of its
 * checkbox.
 */
package com.talretec.uplus_t.model;

public class TeachTime_DayBean {
	private boolean free; // true 有时间  false 没有时间
	private String timeKey;
	private boolean checkStatus; // checkBox显示状态
	/**
	 * Leaves free and checkStatus false and timeKey null.
	 */
	public TeachTime_DayBean() {
		super();
	}
	/**
	 * Sets free and timeKey only; checkStatus keeps its default of false until setCheckStatus is
	 * called.
	 */
	public TeachTime_DayBean(boolean _free, String _timeKey) {
		super();
		this.free = _free;
		this.timeKey = _timeKey;
	}
	public String getTimeKey() {
		return timeKey;
	}

	public void setTimeKey(String timeKey) {
		this.timeKey = timeKey;
	}

	public boolean isFree() {
		return free;
	}
	public void setFree(boolean free) {
		this.free = free;
	}
	public boolean isCheckStatus() {
		return checkStatus;
	}
	public void setCheckStatus(boolean checkStatus) {
		this.checkStatus = checkStatus;
	}
}
