/*
 * Describes a teacher's available teaching times for one teaching type. The grid is a list of maps
 * from integer keys to day cells, and the bean adds two display flags.
 */
package com.talretec.uplus_t.model;

import java.util.List;
import java.util.Map;

public class TeachTimeBean {
	/**
	 * Each list element maps Integer keys to TeachTime_DayBean cells; the meaning of the keys is
	 * set by whoever fills the list.
	 */
	private List<Map<Integer, TeachTime_DayBean>> timeList;
	private int teachType;  // 0 上门教学  1 线上教学
	
	/**
	 * Independent of show; a view needs both flags to know whether to display and what to display.
	 */
	private boolean support; // 是否支持 true 是 false 否
	private boolean show; // 是否显示，或显示支持或显示不支持 
	
	public List<Map<Integer, TeachTime_DayBean>> getTimeList() {
		return timeList;
	}
	public void setTimeList(List<Map<Integer, TeachTime_DayBean>> timeList) {
		this.timeList = timeList;
	}
	public int getTeachType() {
		return teachType;
	}
	public void setTeachType(int teachType) {
		this.teachType = teachType;
	}
	public boolean isSupport() {
		return support;
	}
	public void setSupport(boolean support) {
		this.support = support;
	}

	public boolean isShow() {
		return show;
	}
	public void setShow(boolean show) {
		this.show = show;
	}
	
	
}
