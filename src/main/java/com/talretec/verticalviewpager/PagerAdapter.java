/*
 * Abstract page source for VerticalViewPager. The pager asks getCount, creates every page with
 * instantiateItem, matches child views to pages with isViewFromObject and calls destroyItem on
 * replacement. Both item methods throw unless overridden.
 */
package com.talretec.verticalviewpager;

import android.view.View;
import android.view.ViewGroup;

/**
 * Supplies the pages of a {@link VerticalViewPager}.
 */
public abstract class PagerAdapter {

	public abstract int getCount();

	public abstract boolean isViewFromObject(View view, Object object);

	/** Adds the page for the position to the container and returns the object that stands for it. */
	public Object instantiateItem(ViewGroup container, int position) {
		throw new UnsupportedOperationException("instantiateItem");
	}

	public void destroyItem(ViewGroup container, int position, Object object) {
		throw new UnsupportedOperationException("destroyItem");
	}
}
