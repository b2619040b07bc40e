/*
 * Adds a list of EvaluateList entries to the fields it inherits; the list stays null until
 * setEvaluateList is called.
 */
package com.talretec.uplus_t.model;

import java.util.List;

/**
 * 授课记录的一个月份分组：一对一的课程记录，或班课的评价记录
 */
public class UserMonthTeachLessonLog_MiniClass extends UserMonthTeachLessonLog {
	private List<EvaluateList> evaluateList;

	public List<EvaluateList> getEvaluateList() {
		return evaluateList;
	}

	public void setEvaluateList(List<EvaluateList> evaluateList) {
		this.evaluateList = evaluateList;
	}
}
