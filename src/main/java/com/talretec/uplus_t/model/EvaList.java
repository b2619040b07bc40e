/*
 * One evaluation entry: date, creation time, impression text, a float ratio and a flag for showing
 * the date.
 */
package com.talretec.uplus_t.model;

public class EvaList {

	private String date;
	private String crtTime;
	private String impression;
	/**
	 * Defaults to 0.0, and the setter enforces no range.
	 */
	private float ratio;
	/**
	 * False unless set; it is kept apart from the date value itself.
	 */
	private boolean showDate;


	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public boolean isShowDate() {
		return showDate;
	}

	public void setShowDate(boolean showDate) {
		this.showDate = showDate;
	}

	public void setRatio(float ratio) {
		this.ratio = ratio;
	}

	public float getRatio() {
		return ratio;
	}

	public void setImpression(String impression) {
		this.impression = impression;
	}

	public String getImpression() {
		return impression;
	}

	public void setCrtTime(String crtTime) {
		this.crtTime = crtTime;
	}

	public String getCrtTime() {
		return crtTime;
	}

}
