/*
 * One row of a course table: a date string, weekday name, list of course entries and a today flag.
 */
package com.talretec.uplus_t.model;

import java.util.ArrayList;

public class CourseTableRowBean {
	private String rowDate;
	private String rowWeekName;
	/**
	 * Null until setRowClassList is called, because the constructor sets only the date and the
	 * week name.
	 */
	private ArrayList<CourseTableBean> rowClassList;
	/**
	 * False by default; it is read through isToday and written through setToday.
	 */
	private boolean isToday;

	public boolean isToday() {
		return isToday;
	}

	public void setToday(boolean isToday) {
		this.isToday = isToday;
	}

	public CourseTableRowBean(String _date, String _week) {
		rowDate = _date;
		rowWeekName = _week;
	}

	public String getRowDate() {
		return rowDate;
	}

	public void setRowDate(String rowDate) {
		this.rowDate = rowDate;
	}

	public String getRowWeekName() {
		return rowWeekName;
	}

	public void setRowWeekName(String rowWeekName) {
		this.rowWeekName = rowWeekName;
	}

	public ArrayList<CourseTableBean> getRowClassList() {
		return rowClassList;
	}

	public void setRowClassList(ArrayList<CourseTableBean> rowClassList) {
		this.rowClassList = rowClassList;
	}
}
