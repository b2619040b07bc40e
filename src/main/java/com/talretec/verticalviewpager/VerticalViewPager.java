/*
 * Lays out every adapter page as a full-height child, stacked top to bottom, and shows one page by
 * scrolling the whole group so that page n sits at scrollY n × height. setAdapter creates all
 * pages at once, and onLayout places each child at the page index that positionOf finds for it.
 * onInterceptTouchEvent and onTouchEvent share downX/downY/lastY and dragging: they move the
 * scroll while the finger moves and settle on a page when it lifts. The listener hears when a drag
 * starts, each scroll offset, page changes and the return to idle.
 */
package com.talretec.verticalviewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A pager whose pages are stacked vertically: the adapter's pages are shown one at a time, and a
 * vertical swipe or setCurrentItem moves to another page.
 */
public class VerticalViewPager extends ViewGroup {
	public static final int SCROLL_STATE_IDLE = 0;
	public static final int SCROLL_STATE_DRAGGING = 1;

	public interface OnPageChangeListener {
		void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

		void onPageSelected(int position);

		void onPageScrollStateChanged(int state);
	}

	private PagerAdapter adapter;
	/**
	 * One object per adapter position, with the list index equal to the position. Only setAdapter
	 * fills it, so a later change in the adapter's count is not reflected here.
	 */
	private final List<Object> items = new ArrayList<Object>();
	private int currentItem = 0;
	private OnPageChangeListener listener;
	private final int touchSlop;
	/**
	 * The pointer position at ACTION_DOWN, plus the Y of the last handled move, from which each
	 * move's scroll delta is measured.
	 */
	private float downX, downY, lastY;
	private boolean dragging;

	public VerticalViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The distance in pixels a finger must travel before a move counts as a drag.
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setAdapter(PagerAdapter newAdapter) {
		// Old pages are destroyed through the old adapter, in position order, before that adapter
		// is dropped.
		if (adapter != null) {
			for (int i = 0; i < items.size(); i++)
				adapter.destroyItem(this, i, items.get(i));
		}
		items.clear();
		removeAllViews();
		adapter = newAdapter;
		// A new adapter always starts at page 0, and no onPageSelected call is made for it.
		currentItem = 0;
		if (adapter != null) {
			// All pages are instantiated up front; the pager creates none later.
			for (int i = 0; i < adapter.getCount(); i++)
				items.add(adapter.instantiateItem(this, i));
		}
		requestLayout();
	}

	public PagerAdapter getAdapter() {
		return adapter;
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int item) {
		setCurrentItem(item, true);
	}

	public void setCurrentItem(int item, boolean smoothScroll) {
		if (adapter == null || adapter.getCount() == 0)
			return;
		// Clamps to the valid range: with 5 pages, item 7 becomes 4 and -1 becomes 0.
		item = Math.max(0, Math.min(item, adapter.getCount() - 1));
		boolean changed = item != currentItem;
		currentItem = item;
		// A page's top edge is item × height. Before the first layout the height is 0, and the
		// scrollTo in onLayout applies the real offset afterwards.
		scrollTo(0, currentItem * getHeight());
		// The listener is told only when the index actually changes.
		if (changed && listener != null)
			listener.onPageSelected(currentItem);
	}

	public void setOnPageChangeListener(OnPageChangeListener listener) {
		this.listener = listener;
	}

	/** The position of the page that the child view belongs to, or -1. */
	private int positionOf(View child) {
		// Linear search that asks the adapter which page object owns the view; it needs a non-null
		// adapter.
		for (int i = 0; i < items.size(); i++) {
			if (adapter.isViewFromObject(child, items.get(i)))
				return i;
		}
		return -1;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Takes the size the parent offers and gives every child exactly the area inside the
		// padding, so each page fills the pager.
		int width = getDefaultSize(0, widthMeasureSpec);
		int height = getDefaultSize(0, heightMeasureSpec);
		setMeasuredDimension(width, height);
		int w = MeasureSpec.makeMeasureSpec(width - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
		int h = MeasureSpec.makeMeasureSpec(height - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++)
			getChildAt(i).measure(w, h);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int height = b - t;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Pages sit one pager height apart by position: with height 800, page 2 starts at 1600
			// plus the top padding. A child no page claims gets -1 and lands one height above page
			// 0.
			int top = positionOf(child) * height + getPaddingTop();
			child.layout(getPaddingLeft(), top, getPaddingLeft() + child.getMeasuredWidth(), top + child.getMeasuredHeight());
		}
		// Re-applied here because the height may have changed since setCurrentItem last scrolled.
		scrollTo(0, currentItem * height);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// The pager takes over only once vertical movement passes the slop and exceeds horizontal
		// movement, so horizontal gestures stay with the children. Returning true sends the rest
		// of the gesture to onTouchEvent.
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = lastY = ev.getY();
			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = Math.abs(ev.getY() - downY);
			if (dy > touchSlop && dy > Math.abs(ev.getX() - downX))
				startDrag(ev);
			break;
		}
		return dragging;
	}

	private void startDrag(MotionEvent ev) {
		// lastY is reset to the current Y so the scroll does not jump by the slop distance. The
		// parent is then told not to intercept the rest of the gesture.
		dragging = true;
		lastY = ev.getY();
		getParent().requestDisallowInterceptTouchEvent(true);
		if (listener != null)
			listener.onPageScrollStateChanged(SCROLL_STATE_DRAGGING);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// With no adapter, or before layout, the pager takes no touches. The height check also
		// keeps the divisions below from dividing by zero.
		if (adapter == null || getHeight() == 0)
			return false;
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = lastY = ev.getY();
			return true;
		case MotionEvent.ACTION_MOVE:
			if (!dragging && Math.abs(ev.getY() - downY) > touchSlop)
				startDrag(ev);
			if (dragging) {
				int max = (adapter.getCount() - 1) * getHeight();
				// The scroll moves by the finger's travel since the last move (finger up scrolls
				// down) and is clamped between the first and last page; 3 pages of 800 allow 0 to
				// 1600.
				int y = (int) Math.max(0, Math.min(max, getScrollY() + lastY - ev.getY()));
				scrollTo(0, y);
				lastY = ev.getY();
				if (listener != null)
					listener.onPageScrolled(y / getHeight(), (y % getHeight()) / (float) getHeight(), y % getHeight());
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (dragging) {
				float moved = downY - ev.getY();
				int target = currentItem;
				// A release settles on a neighbouring page only if the whole gesture moved more
				// than a quarter of the height. On an 800-pixel pager, 250 pixels up goes to
				// currentItem + 1, while 150 stays put. At most one page is crossed, and
				// setCurrentItem clamps at the ends.
				if (Math.abs(moved) > getHeight() / 4)
					target += moved > 0 ? 1 : -1;
				dragging = false;
				setCurrentItem(target, true);
				scrollTo(0, currentItem * getHeight());
				if (listener != null)
					listener.onPageScrollStateChanged(SCROLL_STATE_IDLE);
			}
			// Up and cancel are consumed even when no drag was started.
			return true;
		}
		return false;
	}
}
