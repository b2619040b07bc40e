/*
 * Click handler that moves a ViewPager to the page index fixed at construction, so each title view
 * needs its own instance.
 */
package com.talretec.uplus_t.listener;

import android.support.v4.view.ViewPager;
import android.view.View;

public class ViewPagerTitleTextClickListener implements View.OnClickListener {
	private int index = 0;
	private ViewPager viewPager;

	public ViewPagerTitleTextClickListener(int index, ViewPager viewPager) {
		this.index = index;
		this.viewPager = viewPager;
	}

	@Override
	public void onClick(View v) {
		viewPager.setCurrentItem(index);
	}

}
