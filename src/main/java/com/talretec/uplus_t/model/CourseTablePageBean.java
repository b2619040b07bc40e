/*
 * One page of a course table: an int id and an array of rows, stored and returned as the same
 * array reference.
 */
package com.talretec.uplus_t.model;

public class CourseTablePageBean {
	private int pageId;
	private CourseTableRowBean rows[];

	public int getPageId() {
		return pageId;
	}

	public void setPageId(int pageId) {
		this.pageId = pageId;
	}

	public CourseTableRowBean[] getRows() {
		return rows;
	}

	public void setRows(CourseTableRowBean[] rows) {
		this.rows = rows;
	}
}
