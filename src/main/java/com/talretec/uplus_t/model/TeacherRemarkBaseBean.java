/*
 * Holds a teacher's average rating for one month: a teacher id, a month string and a float
 * average.
 */
package com.talretec.uplus_t.model;

public class TeacherRemarkBaseBean {
	//老师综合评价月均
	private int tid;
	private String month;
	/**
	 * Starts at 0.0, which cannot be told apart from a real zero average.
	 */
	private float ratioAvg;
	
	public void setMonth(String month) {
		this.month = month;
	}
	public String getMonth() {
		return this.month;
	}
	
	public void setRatioAvg(float ratioAvg) {
		this.ratioAvg = ratioAvg;
	}
	public float getRatioAvg() {
		return this.ratioAvg;
	}
	public void setTid(int tid) {
		this.tid = tid;
	}
	public int getTid() {
		return this.tid;
	}

}
