/*
 * Groups evaluation entries under one date string; the list reference is stored as given and is
 * null until setEvaList is called.
 */
package com.talretec.uplus_t.model;

import java.util.List;

public class EvaluateDetail {

	private String date;
	private List<EvaList> evaList;

	public void setEvaList(List<EvaList> evaList) {
		this.evaList = evaList;
	}

	public List<EvaList> getEvaList() {
		return evaList;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getDate() {
		return date;
	}
}
