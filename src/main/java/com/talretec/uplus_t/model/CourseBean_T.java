/*
 * Holds the course object of the class detail reply. CourseDetailActivity_T fills it with
 * fastjson's parseObject from the reply's course field. fastjson matches JSON keys to these getter
 * and setter names, so renaming a pair changes which key fills it. Keys missing from the reply
 * leave their fields null.
 */
package com.talretec.uplus_t.model;

/**
 * 班课详情
 */
public class CourseBean_T {
	private String cid;
	private String type;
	private String className;
	private String time;
	private String startTime;
	private String address;
	/**
	 * classReg and classLimit are strings, so comparing them as numbers needs parsing first, since
	 * "10".compareTo("9") is negative.
	 */
	private String classReg;
	private String classLimit;
	private String studentType;
	private String courseDesc;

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

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getClassReg() {
		return classReg;
	}

	public void setClassReg(String classReg) {
		this.classReg = classReg;
	}

	public String getClassLimit() {
		return classLimit;
	}

	public void setClassLimit(String classLimit) {
		this.classLimit = classLimit;
	}

	public String getStudentType() {
		return studentType;
	}

	public void setStudentType(String studentType) {
		this.studentType = studentType;
	}

	public String getCourseDesc() {
		return courseDesc;
	}

	public void setCourseDesc(String courseDesc) {
		this.courseDesc = courseDesc;
	}
}
