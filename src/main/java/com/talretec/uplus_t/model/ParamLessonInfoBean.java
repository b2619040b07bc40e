/*
 * Pairs one week id with its list of lesson time slots. LessonReverseBean keeps one as lessonInfo,
 * and toJSON2 writes it out through these two getters.
 */
package com.talretec.uplus_t.model;

import java.io.Serializable;
import java.util.List;

public class ParamLessonInfoBean implements Serializable{
	private static final long serialVersionUID = 1L;
	private String weekId;
	/**
	 * May be null until set; the getter returns the same list object that was stored.
	 */
	private List<ParamLessonTimeBean> lessonTimeInfo;
	public String getWeekId() {
		return weekId;
	}
	public void setWeekId(String weekId) {
		this.weekId = weekId;
	}
	public List<ParamLessonTimeBean> getLessonTimeInfo() {
		return lessonTimeInfo;
	}
	public void setLessonTimeInfo(List<ParamLessonTimeBean> lessonTimeInfo) {
		this.lessonTimeInfo = lessonTimeInfo;
	}
	
}
