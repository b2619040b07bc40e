/*
 * Records one schedule slot setting, a teacher id, week id and lesson time id with a status code,
 * plus two fields used only on the device: a changed flag and a cached combined key.
 */
package com.talretec.uplus_t.model;

public class TeachTimeSettingBean {
	private int tcid;
	private int weekId;
	private int lessonTimeId;
	/**
	 * Stored as given; the setter does not limit it to the two listed codes.
	 */
	private int status;  //0 表示空闲未安排  1 非空闲 已安排
	/**
	 * No setter here clears it, so code that submits changes must reset it itself.
	 */
	private boolean changed; //本地操作改变，网络提交时使用
	/**
	 * Stored separately from weekId and lessonTimeId; setting either of those does not update this
	 * key, so callers must keep the key consistent.
	 */
	private String weekId_lessonTimeId; //本地缓存更改
	public boolean isChanged() {
		return changed;
	}
	public void setChanged(boolean changed) {
		this.changed = changed;
	}
	public String getWeekId_lessonTimeId() {
		return weekId_lessonTimeId;
	}
	public void setWeekId_lessonTimeId(String weekId_lessonTimeId) {
		this.weekId_lessonTimeId = weekId_lessonTimeId;
	}
	public void setTcid(int tcid) {
		this.tcid = tcid;
	}
	public int getTcid() {
		return this.tcid;
	}
	public void setWeekId(int weekId) {
		this.weekId = weekId;
	}
	public int getWeekId() {
		return this.weekId;
	}
	public void setLessonTimeId(int lessonTimeId) {
		this.lessonTimeId = lessonTimeId;
	}
	public int getLessonTimeId() {
		return this.lessonTimeId;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public int getStatus() {
		return this.status;
	}

}
