/*
 * Vertical layout holding a ScrollOverListView plus a clickable footer for paging. It acts as the
 * list's scroll-over listener and forwards refresh and load-more events to an OnPullDownListener.
 * Load-more starts from a footer click or, when auto-load is on and the list overflows the screen,
 * from a pull-up at the bottom. isLoadingMore blocks repeats until notifyGetMoreSucc or
 * notifyGetLastPageSucc resets it through mUIHandler. Refresh fires on touch release when
 * ScrollOverListView.canRefresh is set, and notifyHeaderRefreshFinish tells the list to reset its
 * header.
 */
package com.talretec.uplus_t.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talretec.uplus_t.R;

/**
 * Vertical layout wrapping a ScrollOverListView with a load-more footer. canRefresh and
 * showRefresh are static on ScrollOverListView, so they are shared by every PullDownView.
 */
public class PullDownView extends LinearLayout implements ScrollOverListView.OnScrollOverListener {

    /**
     * Message codes for mUIHandler; the notify methods post them so footer and header changes run
     * on the looper of the thread that built this view.
     */
    private final static int WHAT_DID_MORE = 6008;
    private final static int LAST_WHAT_DID_MORE = 6009;
    private final static int WHAT_DID_REFRESH = 6010;
    private boolean isLoadingMore = false;
    private boolean enableAutoLoadMore = false;

    private ScrollOverListView mListView;
    /**
     * Minimum raw-Y distance in pixels from the down point; below it onMotionMove returns true.
     */
    private static final int START_PULL_DEVIATION = 50;
    private ProgressBar mFooterLoadingView;
    private TextView mFooterTextView;
    private OnPullDownListener mOnPullDownListener;
    /**
     * Cleared on each down event; while true, onMotionMove returns true.
     */
    private boolean mIsPullUpDone;
    private RelativeLayout mFooterView;
    /**
     * Each case hides the spinner and clears isLoadingMore, except the refresh case, which only
     * tells the list its refresh is done.
     */
    private Handler mUIHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case WHAT_DID_MORE:
                    isLoadingMore = false;
                    mFooterTextView.setText("更多");
                    mFooterLoadingView.setVisibility(GONE);
                    break;

                case LAST_WHAT_DID_MORE:
                    isLoadingMore = false;
                    mFooterTextView.setText("没有更多了");
                    mFooterLoadingView.setVisibility(GONE);
                    break;

                case WHAT_DID_REFRESH:
                    mListView.onRefreshComplete();
                    break;
            }
        }
    };
    private float mMotionDownLastY;





    public PullDownView(Context context) {
        super(context);
        initHeaderViewAndFooterViewAndListView(context);

    }

    public PullDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHeaderViewAndFooterViewAndListView(context);
    }

    public PullDownView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initHeaderViewAndFooterViewAndListView(context);
    }

    public void notifyGetMoreSucc() {
        mUIHandler.sendEmptyMessage(WHAT_DID_MORE);
    }

    public void notifyGetLastPageSucc() {
        mUIHandler.sendEmptyMessage(LAST_WHAT_DID_MORE);
    }

    /**
     * Callback to notify PullDownView that the header refreshing is
     * finished(success or fail), the PullDownView will reset the header views
     * status
     */
    public void notifyHeaderRefreshFinish() {
        mUIHandler.sendEmptyMessage(WHAT_DID_REFRESH);
    }

    public ListView getListView() {
        return mListView;
    }


    /**
     * With auto-load on, the page index goes to the list's setBottomPosition; with it off, the
     * footer shows the manual-fetch label. In both cases the spinner is hidden, but isLoadingMore
     * is left as it was.
     */
    public void enableAutoFetchMore(boolean enable, int curPageIndex) {
        if (enable) {
            mListView.setBottomPosition(curPageIndex);
            mFooterLoadingView.setVisibility(GONE);
        } else {
            mFooterTextView.setText("获取更多");
            mFooterLoadingView.setVisibility(GONE);
        }
        this.enableAutoLoadMore = enable;
    }


    private void initHeaderViewAndFooterViewAndListView(Context context) {

        setOrientation(LinearLayout.VERTICAL);
        setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // init footer view
        mFooterView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.list_pulldown_footer, null);
        mFooterTextView = (TextView) mFooterView.findViewById(R.id.pulldown_footer_text);
        mFooterLoadingView = (ProgressBar) mFooterView.findViewById(R.id.pulldown_footer_loading);

        mFooterView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // A click starts a load only when none is running; the flag stays set until a
                // notify method's message is handled.
                if (!isLoadingMore) {
                    isLoadingMore = true;
                    mFooterTextView.setText("加载中...");
                    mFooterLoadingView.setVisibility(VISIBLE);
                    // The no-op listener assigned below is used until setOnPullDownListener
                    // supplies another.
                    mOnPullDownListener.onMore();
                }

            }
        });

        // init listView
        mListView = new ScrollOverListView(context);
        mListView.setOnScrollOverListener(this);
        mListView.setCacheColorHint(0);
        mListView.setDivider(null);
        mListView.setSelector(R.color.transparent);
        mListView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(mListView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        // The footer is added after the list is attached, so it sits below the data rows.
        mListView.addFooterView(mFooterView);

        // default no-op listener
        mOnPullDownListener = new OnPullDownListener() {

            @Override
            public void onRefresh() {

            }

            @Override
            public void onMore() {

            }
        };

    }

    /**
     * Footers are subtracted from both the last visible position and the count. Example: 20 rows
     * plus a footer, rows 0–7 visible: lastPos 7−1 = 6, displaySize 7, totalSize 21−1 = 20, so
     * true. With 5 rows all visible and the footer at position 5: lastPos 4, displaySize 5,
     * totalSize 5, so false, and a short list never auto-loads.
     */
    private boolean isFillScreenItem() {
        int firstPos = mListView.getFirstVisiblePosition();
        int lastPos = mListView.getLastVisiblePosition() - mListView.getFooterViewsCount();
        int displaySize = lastPos - firstPos + 1;
        int totalSize = mListView.getCount() - mListView.getFooterViewsCount();
        return displaySize < totalSize;
    }


    @Override
    public boolean onListViewTopAndPullDown(int delta) {
        return true;
    }

    @Override
    public boolean onListViewBottomAndPullUp(int delta) {
        // Returns true only when it starts a load: auto-load enabled, no load running, and the
        // list overflowing the screen.
        if (enableAutoLoadMore && !isLoadingMore) {
            if (isFillScreenItem()) {
                isLoadingMore = true;
                mFooterTextView.setText("加载更多中...");
                mFooterLoadingView.setVisibility(VISIBLE);
                mOnPullDownListener.onMore();
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onMotionDown(MotionEvent ev) {
        mIsPullUpDone = false;
        mMotionDownLastY = ev.getRawY();
        return false;
    }

    @Override
    public boolean onMotionMove(MotionEvent ev, int delta) {
        if (mIsPullUpDone)
            return true;
        // Example: a down at y=300 and a move to y=330 is 30 px, under 50, so true is returned.
        if ((int) Math.abs(ev.getRawY() - mMotionDownLastY) < START_PULL_DEVIATION)
            return true;

        return false;
    }

    @Override
    public boolean onMotionUp(MotionEvent ev) {
    	
        if (ScrollOverListView.canRefresh) {
        	// The shared flag is cleared before onRefresh so one release triggers one refresh.
        	ScrollOverListView.canRefresh=false;
            mOnPullDownListener.onRefresh();
        }
        return false;
    }

    public void setHideHeader() {
        ScrollOverListView.showRefresh = false;
    }

    public void setShowHeader() {
        ScrollOverListView.showRefresh = true;
    }

    /**
     * Keeps the footer attached but hidden, and turns auto-load off so a pull-up cannot start a
     * load.
     */
    public void setHideFooter() {
        mFooterView.setVisibility(GONE);
        mFooterTextView.setVisibility(GONE);
        mFooterLoadingView.setVisibility(GONE);
        enableAutoFetchMore(false, 1);
    }

    public void removeFooter() {
        // Detaches the footer and disables auto-load; setShowFooter re-adds it when the list has
        // no footers.
        mListView.removeFooterView(mFooterView);
        enableAutoFetchMore(false, 1);
    }

    /**
     * Puts a removed footer back, reading 更多, and turns auto-load on with page index 1.
     */
    public void setShowFooter() {
        // Checks the footer count rather than this footer, so any footer on the list prevents the
        // re-add, and repeated calls never add a second copy.
        if (mListView.getFooterViewsCount() == 0)
            mListView.addFooterView(mFooterView);
        mFooterView.setVisibility(VISIBLE);
        mFooterTextView.setVisibility(VISIBLE);
        mFooterTextView.setText("更多");
        enableAutoFetchMore(true, 1);
    }

    public void setOnPullDownListener(OnPullDownListener listener) {
        mOnPullDownListener = listener;
    }


    /**
     * onRefresh comes from onMotionUp; onMore comes from a footer click or an auto-load pull-up.
     */
    public interface OnPullDownListener {
        public void onRefresh();
        public void onMore();
    }
}
