/*
 * Mutable holder for one course table entry: place, course, day, lesson time and teacher text, the
 * names shown by the guide overlay, and a numeric lesson-time id. It has only plain getters and
 * setters and no constructor besides the default one, so every string starts null and lessonTimeId
 * starts at 0.
 */
package com.talretec.uplus_t.model;

public class CourseTableBean {
	private String address;
	private String courseName;
	private String day;
	/**
	 * Text form of the lesson time; the numeric form is kept apart in lessonTimeId, and neither
	 * setter updates the other.
	 */
	private String lessonTime;
	private String teacherName;
	private String sname;
	/** 引导顶部节的名称 */
	private String shortSname;
	/** 引导底部课的名称 */
	private String stuName;
	/** 引导顶部 小课，大课 */
	private String typeName;
	/** 引导头部 小课简短名,大课简短名 */
	private String shortTypeName;
	/**
	 * Zero until setLessonTimeId is called.
	 */
	private int lessonTimeId;

	public String getShortSname() {
		return shortSname;
	}

	public void setShortSname(String shortSname) {
		this.shortSname = shortSname;
	}

	public String getStuName() {
		return stuName;
	}

	public void setStuName(String stuName) {
		this.stuName = stuName;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public String getShortTypeName() {
		return shortTypeName;
	}

	public void setShortTypeName(String shortTypeName) {
		this.shortTypeName = shortTypeName;
	}

	public int getLessonTimeId() {
		return lessonTimeId;
	}

	public void setLessonTimeId(int lessonTimeId) {
		this.lessonTimeId = lessonTimeId;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getCourseName() {
		return courseName;
	}

	public void setCourseName(String courseName) {
		this.courseName = courseName;
	}

	public String getDay() {
		return day;
	}

	public void setDay(String day) {
		this.day = day;
	}

	public String getLessonTime() {
		return lessonTime;
	}

	public void setLessonTime(String lessionTime) {
		this.lessonTime = lessionTime;
	}

	public String getTeacherName() {
		return teacherName;
	}

	public void setTeacherName(String teacherName) {
		this.teacherName = teacherName;
	}

	public String getSname() {
		return sname;
	}

	public void setSname(String sname) {
		this.sname = sname;
	}

}
