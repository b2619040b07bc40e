/*
 * Holds one score log entry: an id, month, description, business time, score type code and name,
 * change reason and amount. A showDate flag is also carried, and nothing here sets it from the
 * other fields.
 */
package com.talretec.uplus_t.model;

//积分流水
public class ScoreDayLogBean {

	private int tsdid;

	/**
	 * Month and bizTime are separate strings; nothing here keeps the month consistent with
	 * bizTime.
	 */
	private String month;

	private String description;
	private String bizTime;
	private boolean showDate;
	/**
	 * The type code and scoreTypeName are set independently, so nothing here keeps the name
	 * matching the code.
	 */
	private int scoreType;
	private String scoreTypeName;
	private String changeReason;
	/**
	 * A float like the base score values, with the same precision limits.
	 */
	private float scoreChange;

	public String getBizTime() {
		return bizTime;
	}

	/**
	 * The parameter is named crtTime but it writes bizTime, so the bean property is still bizTime.
	 */
	public void setBizTime(String crtTime) {
		this.bizTime = crtTime;
	}

	public boolean isShowDate() {
		return showDate;
	}

	public void setShowDate(boolean showDate) {
		this.showDate = showDate;
	}

	public String getChangeReason() {
		return changeReason;
	}

	public void setChangeReason(String changeReason) {
		this.changeReason = changeReason;
	}

	public void setTsdid(int tsdid) {
		this.tsdid = tsdid;
	}

	public int getTsdid() {
		return this.tsdid;
	}

	public void setMonth(String month) {
		this.month = month;
	}

	public String getMonth() {
		return this.month;
	}

	public void setScoreChange(float scoreChange) {
		this.scoreChange = scoreChange;
	}
	public float getScoreChange() {
		return this.scoreChange;
	}

	public void setDescription(String description) {
		this.description = description;
	}
	public String getDescription() {
		return this.description;
	}
	public void setScoreType(int scoreType) {
		this.scoreType = scoreType;
	}
	public int getScoreType() {
		return this.scoreType;
	}
	public void setScoreTypeName(String scoreTypeName) {
		this.scoreTypeName = scoreTypeName;
	}
	public String getScoreTypeName() {
		return this.scoreTypeName;
	}


}
