/*
 * Builds one child view per adapter item whenever the data or the adapter changes. Each child is
 * measured at its natural width and at full height, then placed left to right with dividerWidth
 * gaps. Dragging shifts scrollX between 0 and maxScroll. Views are not recycled, so every item
 * exists at once.
 */
package com.talretec.uplus_t.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.talretec.uplus_t.R;

/**
 * A list whose item views, taken from a ListAdapter, stand side by side and scroll horizontally.
 * Reads android:divider and dividerWidth (styleable HorizontalListView).
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
	private ListAdapter adapter;
	private Drawable divider;
	private int dividerWidth;
	private float lastX;
	/**
	 * Any change or invalidation rebuilds all children and scrolls back to the start.
	 */
	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			reset();
		}

		@Override
		public void onInvalidated() {
			reset();
		}
	};

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HorizontalListView);
		divider = a.getDrawable(R.styleable.HorizontalListView_android_divider);
		// Without an explicit dividerWidth, the gap is the drawable's own width, or 0 when there
		// is no drawable.
		dividerWidth = a.getDimensionPixelSize(R.styleable.HorizontalListView_dividerWidth,
				divider == null ? 0 : divider.getIntrinsicWidth());
		a.recycle();
		setWillNotDraw(false);
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(ListAdapter newAdapter) {
		// Unregistering first stops the old adapter from rebuilding this view after it is
		// replaced.
		if (adapter != null)
			adapter.unregisterDataSetObserver(observer);
		adapter = newAdapter;
		if (adapter != null)
			adapter.registerDataSetObserver(observer);
		reset();
	}

	private void reset() {
		removeAllViewsInLayout();
		scrollTo(0, 0);
		if (adapter != null) {
			for (int i = 0; i < adapter.getCount(); i++) {
				View child = adapter.getView(i, null, this);
				LayoutParams lp = child.getLayoutParams();
				// Items without layout params get wrap-content width and match-parent height.
				addViewInLayout(child, -1, lp == null ? new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT) : lp, true);
			}
		}
		requestLayout();
		invalidate();
	}

	@Override
	public View getSelectedView() {
		// Selection is not supported; setSelection below does nothing.
		return null;
	}

	@Override
	public void setSelection(int position) {
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Every child is measured at its natural width and at exactly this view's inner height.
		int h = MeasureSpec.makeMeasureSpec(getMeasuredHeight() - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++)
			getChildAt(i).measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), h);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int left = getPaddingLeft();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(left, getPaddingTop(), left + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
			// With padding 10, widths 100 and 80 and a divider of 4, the children span 10 to 110
			// and 114 to 194.
			left += child.getMeasuredWidth() + dividerWidth;
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (divider == null)
			return;
		// Stops before the last child, so a divider appears only between items, in the gap to the
		// right of each child.
		for (int i = 0; i < getChildCount() - 1; i++) {
			View child = getChildAt(i);
			divider.setBounds(child.getRight(), child.getTop(), child.getRight() + dividerWidth, child.getBottom());
			divider.draw(canvas);
		}
	}

	private int maxScroll() {
		if (getChildCount() == 0)
			return 0;
		// The last child's right edge plus the right padding, minus the view width: 194 + 10 - 150
		// gives 54. Content narrower than the view gives 0.
		return Math.max(0, getChildAt(getChildCount() - 1).getRight() + getPaddingRight() - getWidth());
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN)
			lastX = ev.getX();
		// Takes over the gesture only once the finger has moved more than 10 px horizontally from
		// the down point, so children still get taps and small jitters.
		return ev.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - lastX) > 10;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
			// Moving the finger left increases scrollX, which is clamped to the range 0 to
			// maxScroll.
			int x = (int) Math.max(0, Math.min(maxScroll(), getScrollX() + lastX - ev.getX()));
			scrollTo(x, 0);
		}
		// Updated on every event so the next move scrolls only by the step since the last event.
		lastX = ev.getX();
		return true;
	}
}
