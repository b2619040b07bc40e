/*
 * Hands each touch phase to an OnScrollOverListener first, which may consume the event; otherwise
 * the list detects a pull down at the top or a pull up at the bottom. The pull-down state is kept
 * in mPulling and mPullStartY across move events and is settled on release. A pull past
 * REFRESH_DISTANCE raises the canRefresh flag. Both static flags are shared by every instance.
 */
package com.talretec.uplus_t.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.talretec.uplus_t.R;

/**
 * The list inside PullDownView: reports touches, a pull down at the top and a pull up at the
 * bottom to its listener, and shows a pull-down header while showRefresh is on.
 */
public class ScrollOverListView extends ListView {
	/** set when a pull down went past the threshold and was released; PullDownView then refreshes */
	public static boolean canRefresh = false;
	/** whether a pull down shows the header and can refresh */
	public static boolean showRefresh = false;
	/**
	 * Pixels of finger travel, in screen coordinates, from where the pull started.
	 */
	private static final int REFRESH_DISTANCE = 120;
	private OnScrollOverListener mOnScrollOverListener;
	private int mBottomPosition;
	private float mLastY, mPullStartY;
	private boolean mPulling;
	private TextView mTipsTextView;

	public ScrollOverListView(Context context) {
		super(context);
		init(context);
	}

	public ScrollOverListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		View head = LayoutInflater.from(context).inflate(R.layout.list_pulldown_head, null);
		mTipsTextView = (TextView) head.findViewById(R.id.head_tipsTextView);
		mTipsTextView.setVisibility(GONE);
		// Added as a header that cannot be selected, so it takes position 0 and counts in
		// getCount.
		addHeaderView(head, null, false);
	}

	public void setOnScrollOverListener(OnScrollOverListener listener) {
		mOnScrollOverListener = listener;
	}

	/** the number of trailing rows (the footer) not counted when testing for the bottom */
	public void setBottomPosition(int index) {
		mBottomPosition = index;
	}

	public void onRefreshComplete() {
		mTipsTextView.setVisibility(GONE);
	}

	private boolean atTop() {
		// True when the first row is at or below the top padding, meaning the list cannot scroll
		// further up.
		return getFirstVisiblePosition() == 0 && (getChildCount() == 0 || getChildAt(0).getTop() >= getPaddingTop());
	}

	private boolean atBottom() {
		// With 21 rows and a bottom position of 1, the bottom counts as reached once row 19 is
		// visible.
		return getCount() > 0 && getLastVisiblePosition() >= getCount() - 1 - mBottomPosition;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Without a listener the list behaves as a plain ListView.
		if (mOnScrollOverListener == null)
			return super.onTouchEvent(ev);
		// Raw Y is in screen coordinates, so the deltas do not shift as the list itself moves.
		float y = ev.getRawY();
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = y;
			mPulling = false;
			if (mOnScrollOverListener.onMotionDown(ev))
				return true;
			break;
		case MotionEvent.ACTION_MOVE:
			int delta = (int) (y - mLastY);
			mLastY = y;
			if (mOnScrollOverListener.onMotionMove(ev, delta))
				return true;
			// Once a pull has begun, the listener is not asked again until release.
			if (delta > 0 && atTop() && (mPulling || mOnScrollOverListener.onListViewTopAndPullDown(delta))) {
				if (!mPulling)
					mPullStartY = y;
				mPulling = true;
				if (showRefresh) {
					mTipsTextView.setVisibility(VISIBLE);
					// For a pull that started at y 300 and is now at 430, the travel of 130 is
					// past 120, so the release label shows.
					mTipsTextView.setText(y - mPullStartY > REFRESH_DISTANCE ? R.string.pull_to_refresh_release_label
							: R.string.pull_to_refresh_pull_label);
				}
				// Consumed so the list does not scroll while pulling.
				return true;
			}
			if (delta < 0 && atBottom() && mOnScrollOverListener.onListViewBottomAndPullUp(delta))
				return true;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// A release past the threshold keeps the header showing the refreshing label until
			// onRefreshComplete hides it; a shorter pull hides the header at once.
			if (mPulling && showRefresh && y - mPullStartY > REFRESH_DISTANCE) {
				canRefresh = true;
				mTipsTextView.setText(R.string.pull_to_refresh_refreshing_label);
			} else {
				mTipsTextView.setVisibility(GONE);
			}
			mPulling = false;
			if (mOnScrollOverListener.onMotionUp(ev))
				return true;
			break;
		}
		return super.onTouchEvent(ev);
	}

	public interface OnScrollOverListener {
		boolean onListViewTopAndPullDown(int delta);

		boolean onListViewBottomAndPullUp(int delta);

		boolean onMotionDown(MotionEvent ev);

		boolean onMotionMove(MotionEvent ev, int delta);

		boolean onMotionUp(MotionEvent ev);
	}
}
