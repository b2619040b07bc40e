/*
 * Pairs a subject name with an int icon id; both stay null and 0 until set.
 */
package com.talretec.uplus_t.model;

/**
 * 科目
 */
public class Subject {
	private String sname;
	private int iconResId;

	public String getSname() {
		return sname;
	}

	public void setSname(String sname) {
		this.sname = sname;
	}

	public int getIconResId() {
		return iconResId;
	}

	public void setIconResId(int iconResId) {
		this.iconResId = iconResId;
	}
}
