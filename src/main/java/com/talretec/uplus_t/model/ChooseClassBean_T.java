/*
 * Holds one course that can be rescheduled or added to, as six text properties with plain getters
 * and setters and no checks. Unset fields stay null, and every value, lessonTime included, stays a
 * string, so any arithmetic on it needs parsing first.
 */
package com.talretec.uplus_t.model;

/**
 * 可调课、加课的一门课程（一对一学生或班课）
 */
public class ChooseClassBean_T {
	private String ocdids;
	private String firstWord;
	private String type;
	private String realName;
	private String gradeSname;
	private String lessonTime;

	public String getOcdids() {
		return ocdids;
	}

	public void setOcdids(String ocdids) {
		this.ocdids = ocdids;
	}

	public String getFirstWord() {
		return firstWord;
	}

	public void setFirstWord(String firstWord) {
		this.firstWord = firstWord;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public String getGradeSname() {
		return gradeSname;
	}

	public void setGradeSname(String gradeSname) {
		this.gradeSname = gradeSname;
	}

	public String getLessonTime() {
		return lessonTime;
	}

	public void setLessonTime(String lessonTime) {
		this.lessonTime = lessonTime;
	}
}
