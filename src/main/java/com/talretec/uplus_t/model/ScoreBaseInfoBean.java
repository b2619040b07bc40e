/*
 * Holds a teacher's score baseline: the initial, current and next-level scores, the latest change
 * and a level label. Each value is stored as set.
 */
package com.talretec.uplus_t.model;

//老师积分基础数据
public class ScoreBaseInfoBean {
	private int tid;
	private int type;
	/**
	 * Scores are floats, so fractions are allowed but precision is limited to about seven digits;
	 * 16777217 stored here reads back as 16777216.
	 */
	private float scoreInit;       // 初始积分
	private float scoreCurrent; // 当前积分
	private float scoreNext; // 下一等级
	private float scoreChange; // 新增积分
	/**
	 * The level text is set on its own; nothing here derives it from scoreCurrent or compares
	 * scoreCurrent with scoreNext.
	 */
	private String level;    // 等级
	public void setTid(int tid) {
		this.tid = tid;
	}
	public int getTid() {
		return this.tid;
	}
	public void setType(int type) {
		this.type = type;
	}
	public int getType() {
		return this.type;
	}
	public void setScoreInit(float scoreInit) {
		this.scoreInit = scoreInit;
	}
	public float getScoreInit() {
		return this.scoreInit;
	}
	public void setScoreCurrent(float scoreCurrent) {
		this.scoreCurrent = scoreCurrent;
	}
	public float getScoreCurrent() {
		return this.scoreCurrent;
	}
	public void setScoreNext(float scoreNext) {
		this.scoreNext = scoreNext;
	}
	public float getScoreNext() {
		return this.scoreNext;
	}
	public void setScoreChange(float scoreChange) {
		this.scoreChange = scoreChange;
	}
	public float getScoreChange() {
		return this.scoreChange;
	}
	public void setLevel(String level) {
		this.level = level;
	}
	public String getLevel() {
		return this.level;
	}


}
