/*
 * Holds one lesson together with the students on it as plain fields with getters and setters, and
 * no logic of its own. The class is Serializable, and its list holds SmallClassList, which is
 * Serializable too, so the whole object graph can be serialized. Changing the list's element type
 * to a class that is not serializable would make serialization throw.
 */
package com.talretec.uplus_t.model;

import java.io.Serializable;
import java.util.List;

/**
 * 一节待考勤的课
 */
public class LessonPartinBean implements Serializable {
	/**
	 * Fixed at 1 so serialized instances stay readable across builds as long as the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;
	private int type;
	private String typeName;
	private int cid;
	private String realName;
	private String phone;
	private String sname;
	private String grade;
	private String courseName;
	private String courseDate;
	private String courseIndex;
	private int courseNum;
	/**
	 * Null until setSmallClassList runs; the getter returns this same list object, so changes made
	 * through it show up here.
	 */
	private List<SmallClassList> smallClassList;

	public LessonPartinBean() {
	}

	/**
	 * Fills seven fields only; cid, realName, phone, courseNum and smallClassList stay 0 or null
	 * until their setters run, so readers must allow for a null list.
	 */
	public LessonPartinBean(int type, String typeName, String sname, String grade, String courseName, String courseDate, String courseIndex) {
		this.type = type;
		this.typeName = typeName;
		this.sname = sname;
		this.grade = grade;
		this.courseName = courseName;
		this.courseDate = courseDate;
		this.courseIndex = courseIndex;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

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

	public String getSname() {
		return sname;
	}

	public void setSname(String sname) {
		this.sname = sname;
	}

	public String getGrade() {
		return grade;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}

	public String getCourseName() {
		return courseName;
	}

	public void setCourseName(String courseName) {
		this.courseName = courseName;
	}

	public String getCourseDate() {
		return courseDate;
	}

	public void setCourseDate(String courseDate) {
		this.courseDate = courseDate;
	}

	public String getCourseIndex() {
		return courseIndex;
	}

	public void setCourseIndex(String courseIndex) {
		this.courseIndex = courseIndex;
	}

	public int getCourseNum() {
		return courseNum;
	}

	public void setCourseNum(int courseNum) {
		this.courseNum = courseNum;
	}

	public List<SmallClassList> getSmallClassList() {
		return smallClassList;
	}

	public void setSmallClassList(List<SmallClassList> smallClassList) {
		this.smallClassList = smallClassList;
	}
}
