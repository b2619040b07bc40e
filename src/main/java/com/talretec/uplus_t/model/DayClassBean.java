/*
 * Mutable record of one class on a given day, with student name, grade and subject text, a
 * first-word string, user class ids, lesson time, phone, type, course id and a selection flag.
 * There is no constructor besides the default one, so every string starts null and checked starts
 * false.
 */
package com.talretec.uplus_t.model;

public class DayClassBean {
	/**
	 * 学生姓名
	 */
	private String realName;
	/**
	 * 年级 科目和节数
	 */
	private String gradeSname, firstWord;
	/**
	 * USER_clASS_IDs
	 */
	private String ucids;
	/**
	 * 节数
	 */
	private String lessonTime;
	/**
	 * 渠道电话
	 */
	private String phone;
	/**
	 * 类型
	 */
	private String type;
	/**
	 * 课程id
	 */
	private String cid;

	/**
	 * 课程是否已经被选过
	 */
	private boolean checked;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	/**
	 * Returns the ids as the single string that was stored, with no parsing.
	 */
	public String getUcids() {
		return ucids;
	}

	public void setUcids(String ucids) {
		this.ucids = ucids;
	}

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	/**
	 * firstWord is declared together with gradeSname but is set and read on its own.
	 */
	public String getFirstWord() {
		return firstWord;
	}

	public void setFirstWord(String firstWord) {
		this.firstWord = firstWord;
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

	/**
	 * Holds selection state only and changes only through setChecked.
	 */
	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

}
