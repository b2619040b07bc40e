/*
 * One lesson time slot: a numeric slot id and its time text. Lists of these fill
 * ParamLessonInfoBean and the map inside LessonReverseBean.
 */
package com.talretec.uplus_t.model;

import java.io.Serializable;

public class ParamLessonTimeBean implements Serializable{
	private static final long serialVersionUID = 1L;
	
	private int lessonTimeId;
	private String lessonTime;
	
	
	/**
	 * Leaves the id at 0 and the time null, so a reflective framework can create the bean and then
	 * call the setters.
	 */
	public ParamLessonTimeBean() {
		super();
	}
	/**
	 * Sets both fields in one step for code that builds slots directly.
	 */
	public ParamLessonTimeBean(int _lessonTimeId, String _lessonTime) {
		super();
		this.lessonTimeId = _lessonTimeId;
		this.lessonTime = _lessonTime;
	}
	public int getLessonTimeId() {
		return lessonTimeId;
	}
	public void setLessonTimeId(int lessonTimeId) {
		this.lessonTimeId = lessonTimeId;
	}
	public String getLessonTime() {
		return lessonTime;
	}
	public void setLessonTime(String lessonTime) {
		this.lessonTime = lessonTime;
	}
	
}
