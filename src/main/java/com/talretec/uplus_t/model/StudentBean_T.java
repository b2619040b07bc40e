/*
 * Holds one student's profile as plain fields with getters and setters and no logic. Only uid is
 * numeric; school, grade, class and addFamily are kept as text as given, and every field stays 0
 * or null until its setter is called.
 */
package com.talretec.uplus_t.model;

/**
 * 学生资料
 */
public class StudentBean_T {
	private int uid;
	private String realName;
	private String phone;
	private String userSchool;
	private String userGrade;
	private String userClass;
	private String addFamily;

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

	public String getUserSchool() {
		return userSchool;
	}

	public void setUserSchool(String userSchool) {
		this.userSchool = userSchool;
	}

	public String getUserGrade() {
		return userGrade;
	}

	public void setUserGrade(String userGrade) {
		this.userGrade = userGrade;
	}

	public String getUserClass() {
		return userClass;
	}

	public void setUserClass(String userClass) {
		this.userClass = userClass;
	}

	public String getAddFamily() {
		return addFamily;
	}

	public void setAddFamily(String addFamily) {
		this.addFamily = addFamily;
	}
}
