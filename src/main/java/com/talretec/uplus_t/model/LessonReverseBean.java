/*
 * Holds the data for a lesson time change: the chosen order detail ids, the lesson mode, the
 * course date, the old and new times, and the weekly slots. The slots are kept in two shapes, as a
 * map of slot lists or as one ParamLessonInfoBean. toJSON1 and toJSON2 write the same hand-built
 * JSON object and differ only in which shape fills its lessonInfo key. Both pass that value to
 * fastjson. Only ocdids, lessonType, courseDate and lessonInfo reach either string; the time,
 * name, week and type fields are not written.
 */
package com.talretec.uplus_t.model;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class LessonReverseBean implements Serializable{
	private static final long serialVersionUID = 1L;
	/**
	 * Map from a string key to a list of time slots, written whole as the lessonInfo value by
	 * toJSON1.
	 */
	private Map<String,List<ParamLessonTimeBean>> lessonInfoMap;
	private ParamLessonInfoBean lessonInfo;
	private String ocdids;
	/**
	 * Defaults to 0 and is written unquoted, as a JSON number.
	 */
	private int lessonType = 0;
	private String courseDate;
	private String oldLessonTime;
	private String newLessonTime;
	private String studentName;
	private String weekId;
	private String courseName;
	private String type;


	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getOcdids() {
		return ocdids;
	}
	public void setOcdids(String ocdids) {
		this.ocdids = ocdids;
	}
	public int getLessonType() {
		return lessonType;
	}
	public void setLessonType(int lessonType) {
		this.lessonType = lessonType;
	}
	public String getCourseDate() {
		return courseDate;
	}
	public void setCourseDate(String courseDate) {
		this.courseDate = courseDate;
	}

	public Map<String, List<ParamLessonTimeBean>> getLessonInfoMap() {
		return lessonInfoMap;
	}
	public void setLessonInfoMap(Map<String, List<ParamLessonTimeBean>> lessonInfoMap) {
		this.lessonInfoMap = lessonInfoMap;
	}
	public ParamLessonInfoBean getLessonInfo() {
		return lessonInfo;
	}
	public void setLessonInfo(ParamLessonInfoBean lessonInfo) {
		this.lessonInfo = lessonInfo;
	}
	public String getStudentName() {
		return studentName;
	}

	public void setStudentName(String studentName) {
		this.studentName = studentName;
	}

	public String getWeekId() {
		return weekId;
	}

	public void setWeekId(String weekId) {
		this.weekId = weekId;
	}

	public String getCourseName() {
		return courseName;
	}

	public void setCourseName(String courseName) {
		this.courseName = courseName;
	}

	public String getOldLessonTime() {
		return oldLessonTime;
	}

	public void setOldLessonTime(String oldLessonTime) {
		this.oldLessonTime = oldLessonTime;
	}

	public String getNewLessonTime() {
		return newLessonTime;
	}

	public void setNewLessonTime(String newLessonTime) {
		this.newLessonTime = newLessonTime;
	}

	/**
	 * JSON with lessonInfo taken from lessonInfoMap
	 */
	public String toJSON1() {
		// String fields are appended raw between quotes, so a null ocdids prints as
		// "ocdids":"null". With ocdids "3,5", lessonType 1 and courseDate d, the start is
		// {"ocdids":"3,5","lessonType":1,"courseDate":"d",.
		StringBuilder sb = new StringBuilder("{");
		sb.append("\"ocdids\":\"").append(ocdids).append("\",");
		sb.append("\"lessonType\":").append(lessonType).append(",");
		sb.append("\"courseDate\":\"").append(courseDate).append("\",");
		sb.append("\"lessonInfo\":");
		// A null map becomes an empty object, so lessonInfo is always a JSON object and never a
		// null literal.
		if(lessonInfoMap == null) {
			sb.append("{}");
		}else {
			sb.append(JSONObject.toJSONString(lessonInfoMap));
		}
		sb.append("}");
		return sb.toString();
	}

	/**
	 * JSON with lessonInfo taken from lessonInfo
	 */
	public String toJSON2() {
		// Keeps toJSON1's layout but fills lessonInfo from the single bean, which fastjson writes
		// through its weekId and lessonTimeInfo getters.
		StringBuilder sb = new StringBuilder("{");
		sb.append("\"ocdids\":\"").append(ocdids).append("\",");
		sb.append("\"lessonType\":").append(lessonType).append(",");
		sb.append("\"courseDate\":\"").append(courseDate).append("\",");
		sb.append("\"lessonInfo\":");
		// As in toJSON1, a missing bean gives {} so that the key is always present.
		if(lessonInfo == null) {
			sb.append("{}");
		}else {
			sb.append(JSONObject.toJSONString(lessonInfo));
		}
		sb.append("}");
		return sb.toString();
	}
}
