/*
 * Income summary kept entirely as strings, with share, bonus, real-time income and a monthly
 * ratio, so readers must do any numeric parsing themselves.
 */
package com.talretec.uplus_t.model;

public class IncomeInfoBean {

	private String incomeShare;
	private String incomeBonus;

	private String incomeRealTime;
	/**
	 * Stored as text, not as a number, and the setter does no validation.
	 */
	private String monthRatio;

	public String getMonthRatio() {
		return monthRatio;
	}

	public void setMonthRatio(String monthRatio) {
		this.monthRatio = monthRatio;
	}

	public String getIncomeShare() {
		return incomeShare;
	}

	public void setIncomeShare(String incomeShare) {
		this.incomeShare = incomeShare;
	}

	public String getIncomeBonus() {
		return incomeBonus;
	}

	public void setIncomeBonus(String incomeBonus) {
		this.incomeBonus = incomeBonus;
	}

	public String getIncomeRealTime() {
		return incomeRealTime;
	}

	public void setIncomeRealTime(String incomeRealTime) {
		this.incomeRealTime = incomeRealTime;
	}

}
