/*
 * Holds one lesson of a day in the lesson-hour detail as nine string properties with plain getters
 * and setters. Nothing is derived or checked here, so unset fields stay null.
 */
package com.talretec.uplus_t.model;

/**
 * 课时详情中某天的一节课
 */
public class IncomeListBean {
	private String date;
	private String lessonDay;
	private String classTime;
	private String className;
	private String moreLesson;
	/**
	 * moreLesson, totalLesson, incomeDay and income are strings, so sums or comparisons over a
	 * list of these need each value parsed first. Adding them as strings joins them: "1" + "2"
	 * gives "12".
	 */
	private String totalLesson;
	private String incomeDay;
	private String description;
	private String income;

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getLessonDay() {
		return lessonDay;
	}

	public void setLessonDay(String lessonDay) {
		this.lessonDay = lessonDay;
	}

	public String getClassTime() {
		return classTime;
	}

	public void setClassTime(String classTime) {
		this.classTime = classTime;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public String getMoreLesson() {
		return moreLesson;
	}

	public void setMoreLesson(String moreLesson) {
		this.moreLesson = moreLesson;
	}

	public String getTotalLesson() {
		return totalLesson;
	}

	public void setTotalLesson(String totalLesson) {
		this.totalLesson = totalLesson;
	}

	public String getIncomeDay() {
		return incomeDay;
	}

	public void setIncomeDay(String incomeDay) {
		this.incomeDay = incomeDay;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getIncome() {
		return income;
	}

	public void setIncome(String income) {
		this.income = income;
	}
}
