/*
 * Holds one class course from the teacher's course list as seven string properties with plain
 * getters and setters and no checks, so unset values stay null.
 */
package com.talretec.uplus_t.model;

/**
 * 我的课程中的一门班课
 */
public class ClassCourseListBean {
	private String cid;
	private String type;
	private String className;
	/**
	 * lessonTotal and lessonLeft are strings, so comparing or subtracting them needs parsing
	 * first. As strings, "10" sorts before "9".
	 */
	private String lessonTotal;
	private String lessonLeft;
	private String time;
	private String address;

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public String getLessonTotal() {
		return lessonTotal;
	}

	public void setLessonTotal(String lessonTotal) {
		this.lessonTotal = lessonTotal;
	}

	public String getLessonLeft() {
		return lessonLeft;
	}

	public void setLessonLeft(String lessonLeft) {
		this.lessonLeft = lessonLeft;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}
}
