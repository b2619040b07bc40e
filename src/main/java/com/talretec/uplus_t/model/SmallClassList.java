/*
 * Holds one student entry for small-class attendance as plain fields, serializable so it can
 * travel inside LessonPartinBean's list.
 */
package com.talretec.uplus_t.model;

import java.io.Serializable;

/**
 * 小班考勤的一个学生
 */
public class SmallClassList implements Serializable {
	/**
	 * Fixed so serialized entries stay readable while the fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;
	private int cid;
	private String realName;
	private String phone;
	private int lessonCount;
	/**
	 * Starts false; a caller flips it with setChecked, and the value survives serialization with
	 * the rest of the entry.
	 */
	private boolean checked;

	public int getCid() {
		return cid;
	}

	public void setCid(int cid) {
		this.cid = cid;
	}

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public int getLessonCount() {
		return lessonCount;
	}

	public void setLessonCount(int lessonCount) {
		this.lessonCount = lessonCount;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
