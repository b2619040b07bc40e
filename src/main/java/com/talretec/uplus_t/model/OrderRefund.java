/*
 * Extends the order bean with the data of one refund request: a refund id, the reason, summary
 * strings for lessons and subjects, the request and finish times, and an audit status. It inherits
 * every order field and accessor, and it is Serializable through its parent.
 */
package com.talretec.uplus_t.model;

public class OrderRefund extends OrderCourseBean{

	private String orid;

	private String refundReason;

	/**
	 * The accessor pair appears before its field's declaration, which Java allows for members.
	 */
	public String getAllLesson() {
		return allLesson;
	}

	public void setAllLesson(String allLesson) {
		this.allLesson = allLesson;
	}

	private String allLesson;  					//总的课程
	private String scoreString;					//总的学科
	private String refundDate;					//申请退款的时间
	private String finishTime;							//退款处理完毕的时间
	/**
	 * Defaults to 0, so a new bean reads as still under application; the listed codes are not
	 * checked by the setter.
	 */
	private int  auditStatus;		//当前申请退款状态 申请中 =0；审批通过 =1; 审批不通过 =-1; 用户退款完成 =2


	public String getRefundReason() {
		return refundReason;
	}

	public void setRefundReason(String refundReason) {
		this.refundReason = refundReason;
	}

	public String getScoreString() {
		return scoreString;
	}
	public void setScoreString(String scoreString) {
		this.scoreString = scoreString;
	}

	public String getOrid() {
		return orid;
	}

	public void setOrid(String orid) {
		this.orid = orid;
	}

	public String getRefundDate() {
		return refundDate;
	}

	public void setRefundDate(String refundDate) {
		this.refundDate = refundDate;
	}
	public String getFinishTime() {
		return finishTime;
	}

	public void setFinishTime(String finishTime) {
		this.finishTime = finishTime;
	}

	public int getAuditStatus() {
		return auditStatus;
	}

	public void setAuditStatus(int auditStatus) {
		this.auditStatus = auditStatus;
	}


}
