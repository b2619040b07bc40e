/*
 * Holds one student row as plain fields with getters and setters and no logic. Only uid is
 * numeric; every other value, including type and reorder, is kept as text exactly as set, so
 * comparing or sorting them numerically needs parsing by the caller.
 */
package com.talretec.uplus_t.model;

/**
 * 我的课程中的一对一学生
 */
public class OneToOneCousrseListBean {
	private int uid;
	private String realName;
	private String phone;
	private String gradeSname;
	private String firstWord;
	private String reorder;
	private String type;

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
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

	public String getGradeSname() {
		return gradeSname;
	}

	public void setGradeSname(String gradeSname) {
		this.gradeSname = gradeSname;
	}

	public String getFirstWord() {
		return firstWord;
	}

	public void setFirstWord(String firstWord) {
		this.firstWord = firstWord;
	}

	public String getReorder() {
		return reorder;
	}

	public void setReorder(String reorder) {
		this.reorder = reorder;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
