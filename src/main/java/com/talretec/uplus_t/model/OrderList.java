/*
 * Holds one student of a class as plain fields; uid is numeric while the lesson counts are text.
 */
package com.talretec.uplus_t.model;

/**
 * 班课中的一个学生
 */
public class OrderList {
	private int uid;
	private String realName;
	private String studentPhone;
	/**
	 * Text, not a number; adding it to leaveLesson needs parsing first, since "3" + "2" would give
	 * "32".
	 */
	private String usedLesson;
	private String leaveLesson;

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public String getStudentPhone() {
		return studentPhone;
	}

	public void setStudentPhone(String studentPhone) {
		this.studentPhone = studentPhone;
	}

	public String getUsedLesson() {
		return usedLesson;
	}

	public void setUsedLesson(String usedLesson) {
		this.usedLesson = usedLesson;
	}

	public String getLeaveLesson() {
		return leaveLesson;
	}

	public void setLeaveLesson(String leaveLesson) {
		this.leaveLesson = leaveLesson;
	}
}
