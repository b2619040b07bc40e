/*
 * Holds one order of a student with its lesson progress as plain text fields and no logic.
 */
package com.talretec.uplus_t.model;

/**
 * 学生的一个订单及课时进度
 */
public class OrderBean_ST_T {
	private String lessonName;
	private String lessonTime;
	private String reorder;
	/**
	 * Kept as text like totalLesson, so working out progress needs both parsed first: for example,
	 * remaining lessons from "20" total and "5" used come to 15.
	 */
	private String usedLesson;
	private String totalLesson;
	private String grade;
	private String sname;

	public String getLessonName() {
		return lessonName;
	}

	public void setLessonName(String lessonName) {
		this.lessonName = lessonName;
	}

	public String getLessonTime() {
		return lessonTime;
	}

	public void setLessonTime(String lessonTime) {
		this.lessonTime = lessonTime;
	}

	public String getReorder() {
		return reorder;
	}

	public void setReorder(String reorder) {
		this.reorder = reorder;
	}

	public String getUsedLesson() {
		return usedLesson;
	}

	public void setUsedLesson(String usedLesson) {
		this.usedLesson = usedLesson;
	}

	public String getTotalLesson() {
		return totalLesson;
	}

	public void setTotalLesson(String totalLesson) {
		this.totalLesson = totalLesson;
	}

	public String getGrade() {
		return grade;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}

	public String getSname() {
		return sname;
	}

	public void setSname(String sname) {
		this.sname = sname;
	}
}
