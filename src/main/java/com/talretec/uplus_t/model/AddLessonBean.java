/*
 * Plain mutable pair of a lesson slot number and its time text; the only constructor sets both, so
 * the default of 1 is always replaced.
 */
package com.talretec.uplus_t.model;

/**
 * courseIndex为课程序号，courseTime为相应课程序号的课程时间。
 */
public class AddLessonBean {
	int courseIndex = 1;
	String courseTime;

	public AddLessonBean(int _index, String _time) {
		courseIndex = _index;
		courseTime = _time;
	}

	public int getCourseIndex() {
		return courseIndex;
	}

	public void setCourseIndex(int courseIndex) {
		this.courseIndex = courseIndex;
	}

	public String getCourseTime() {
		return courseTime;

	}

	public void setCourseTime(String courseTime) {
		this.courseTime = courseTime;
	}

}
