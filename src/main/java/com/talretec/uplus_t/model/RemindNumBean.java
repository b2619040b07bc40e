/*
 * Holds reminder counters for one user id: system notices, booked lessons, unbooked waiting
 * lessons and items not yet commented, plus a last-login value. Unlike several beans beside it,
 * this one is not Serializable.
 */
package com.talretec.uplus_t.model;

public class RemindNumBean {
	/**
	 * Every counter defaults to 0 until set.
	 */
	private int noticeCnt;       // 系统消息数
	private int orderInclassCnt; // 已预约的上课数
	private int orderWaitingCnt; // 未上课预约数
	private int commentCnt;  // 未评论数
	
	private int uid;
	/**
	 * A long, unlike the int counters; nothing here fixes its unit or epoch.
	 */
	private long last;    // 上次登录时间
	
	public int getNoticeCnt() {
		return noticeCnt;
	}
	public void setNoticeCnt(int noticeCnt) {
		this.noticeCnt = noticeCnt;
	}
	public int getOrderInclassCnt() {
		return orderInclassCnt;
	}
	public void setOrderInclassCnt(int orderInclassCnt) {
		this.orderInclassCnt = orderInclassCnt;
	}
	public int getOrderWaitingCnt() {
		return orderWaitingCnt;
	}
	public void setOrderWaitingCnt(int orderWaitingCnt) {
		this.orderWaitingCnt = orderWaitingCnt;
	}
	public int getCommentCnt() {
		return commentCnt;
	}
	public void setCommentCnt(int commentCnt) {
		this.commentCnt = commentCnt;
	}
	
	public int getUid() {
		return uid;
	}
	public void setUid(int uid) {
		this.uid = uid;
	}
	public long getLast() {
		return last;
	}
	public void setLast(long last) {
		this.last = last;
	}
	
}
