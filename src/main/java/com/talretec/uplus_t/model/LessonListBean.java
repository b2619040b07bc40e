/*
 * Lesson figures for one grade, in separate string fields for one-to-one, class and more lessons.
 */
package com.talretec.uplus_t.model;

public class LessonListBean {
	/**
	 * Like the other three fields, it stays null until its setter runs and is never parsed or
	 * checked.
	 */
	private String grade;
	private String oneToOneLesson;
	private String classLesson;
	private String moreLesson;

	public String getGrade() {
		return grade;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}

	public String getOneToOneLesson() {
		return oneToOneLesson;
	}

	public void setOneToOneLesson(String oneToOneLesson) {
		this.oneToOneLesson = oneToOneLesson;
	}

	public String getClassLesson() {
		return classLesson;
	}

	public void setClassLesson(String classLesson) {
		this.classLesson = classLesson;
	}

	public String getMoreLesson() {
		return moreLesson;
	}

	public void setMoreLesson(String moreLesson) {
		this.moreLesson = moreLesson;
	}

}
