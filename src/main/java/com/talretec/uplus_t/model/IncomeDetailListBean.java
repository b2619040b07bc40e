/*
 * Income details for one date: that day's income and lesson figures as strings, plus a list of
 * IncomeListBean entries.
 */
package com.talretec.uplus_t.model;

import java.util.List;

public class IncomeDetailListBean {
	private String date;
	private String incomeDay;
	private String lessonDay;
	/**
	 * Null until setIncomeList is called, and the setter keeps the caller's list reference, so
	 * later changes to that list show here.
	 */
	private List<IncomeListBean> incomeList;
	public void setDate(String date) {
		this.date = date;
	}
	public String getDate() {
		return date;
	}
	public void setIncomeDay(String incomeDay) {
		this.incomeDay = incomeDay;
	}
	public String getIncomeDay() {
		return incomeDay;
	}
	public List<IncomeListBean> getIncomeList() {
		return incomeList;
	}
	public void setIncomeList(List<IncomeListBean> incomeList) {
		this.incomeList = incomeList;
	}
	public String getLessonDay() {
		return lessonDay;
	}
	public void setLessonDay(String lessonDay) {
		this.lessonDay = lessonDay;
	}
}
