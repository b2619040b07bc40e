/*
 * Serializable pair of a course id and a course count, with an explicit serialVersionUID so Java
 * does not derive one from the class shape.
 */
package com.talretec.uplus_t.model;

import java.io.Serializable;

/**
 * 已经参加的学生
 */
public class LessonPartInDoneStdBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private int cid;
	private int courseNum;

	public int getCid() {
		return cid;
	}

	public void setCid(int cid) {
		this.cid = cid;
	}

	public int getCourseNum() {
		return courseNum;
	}

	public void setCourseNum(int courseNum) {
		this.courseNum = courseNum;
	}

	/**
	 * Leaves cid and courseNum at 0.
	 */
	public LessonPartInDoneStdBean() {
		super();

	}

	public LessonPartInDoneStdBean(int _cid, int _courseNum) {
		cid = _cid;
		courseNum = _courseNum;
	}

}
