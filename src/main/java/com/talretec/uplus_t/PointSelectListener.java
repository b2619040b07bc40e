/*
 * Forwards each selection change in the guide's adapter view to funGuide.chgCurPoint with the
 * selected position, and ignores a cleared selection.
 */
package com.talretec.uplus_t;

import android.view.View;
import android.widget.AdapterView;

/**
 * 引导页翻页时更新指示点
 */
public class PointSelectListener implements AdapterView.OnItemSelectedListener {
	private FunGuide funGuide;

	public PointSelectListener(FunGuide funGuide) {
		this.funGuide = funGuide;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		funGuide.chgCurPoint(position);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
