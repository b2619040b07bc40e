/*
 * Shows the signed-in user's notices as a paged list that can be pulled down to refresh and
 * fetches more rows as the user scrolls. onCreate wires the views and a response handler, then
 * getMsg posts the page request on a SubmitRequestThread. The handler's succ builds a fresh
 * adapter from the first page through initData, and succ_pn appends later pages to that adapter.
 * onRefresh, onMore and onReload only change pageIndex and call getMsg again, so all list state
 * lives in the fields shared by these callbacks.
 */
package com.talretec.uplus_t;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.talretec.uplus_t.adapter.MessageListAdp;
import com.talretec.uplus_t.model.MessageBean;
import com.talretec.uplus_t.util.DensityUtil;
import com.talretec.uplus_t.util.SubmitRequestThread;
import com.talretec.uplus_t.view.PullDownView;
import com.talretec.uplus_t.view.ViewLoadingTools;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageListActivity extends BaseActivity implements
		PullDownView.OnPullDownListener, ViewLoadingTools.OnReloadDataListener {
	// 获取消息列表
	private static final String URL_GET_MSG = Constants.API_URL + "/notice/list";
	// 每页行数
	private final static int PAGESIZE = 10;

	private RelativeLayout loadingRL;
	private ViewLoadingTools viewLoadingTools;
	private PullDownView messagePDV;
	private MessageListAdp messageAdp = null;
	private int pageIndex = 1;
	private UplusHandler mHandler = null;
	/**
	 * One map is reused for every request; getMsg overwrites the same four keys each time, so the
	 * page number sent is always the current pageIndex.
	 */
	Map<String, String> params = new HashMap<String, String>();
	// loading
	private boolean firstLoading = true;

	/**
	 * Holds the first page parsed in succ and is handed straight to the adapter, so clearing it in
	 * getMsg also empties what the adapter shows.
	 */
	private List<MessageBean> list;
	private ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message);
		initActivityTitle("消息列表");
		findView();
		initLoadingView();
		initHandler();
		// The request starts last because the handler callbacks touch listView, messagePDV and
		// viewLoadingTools, which must already be set up.
		getMsg();
	}

	private void initLoadingView() {
		loadingRL = (RelativeLayout) findViewById(R.id.loadingRL);
		viewLoadingTools = new ViewLoadingTools(this, loadingRL);
		viewLoadingTools.setOnReloadDataListener(this);

	}

	private void initHandler() {
		mHandler = new UplusHandler(this, null) {

			@Override
			public void succ(Message msg) {
				viewLoadingTools.showLoadingDig(4, "");
				if (msg.obj != null) {
					try {
						JSONObject jObject = JSONObject.parseObject(msg.obj
								.toString());

						// A reply without a "notices" key leaves the list and pull-down state as
						// they were; only the loading view call above has run.
						if (jObject.containsKey("notices")) {
							list = JSONArray.parseArray(jObject.getJSONArray(
									"notices").toString(), MessageBean.class);
							initData();

						}
					} catch (Exception e) {
						// A reply that cannot be parsed is treated as an empty list: the adapter
						// is dropped and the empty-message state is shown, with pull-to-refresh
						// still enabled.
						e.printStackTrace();
						listView.setAdapter(null);
						viewLoadingTools.showLoadingDig(2, "亲，没有消息");
						messagePDV.setOnPullDownListener(MessageListActivity.this);
						messagePDV.setShowHeader();
						messagePDV.setHideFooter();
						messagePDV.notifyHeaderRefreshFinish();
					}
				}

			}

			@Override
			public void otherBis(Message msg) {

			}

			@Override
			public void succ3(Message msg) {

			}

			@Override
			public void succ2(Message msg) {

			}

			@Override
			public void relogin(Message msg) {
				gotoLogin();

			}

			@Override
			public void succ_pn(Message msg) {
				if (msg.obj != null) {
					try {
						JSONObject jObject = JSONObject.parseObject(msg.obj
								.toString());

						if (jObject.containsKey("notices")) {
							List<MessageBean> moreList = JSONArray.parseArray(
									jObject.getJSONArray("notices").toString(),
									MessageBean.class);
							// An empty later page means the previous one was the last, so the view
							// is told to stop offering more; pageIndex keeps the value onMore gave
							// it.
							if (moreList != null && moreList.size() > 0) {
								messageAdp.addItems(moreList);
								messageAdp.notifyDataSetChanged();
								messagePDV.notifyGetMoreSucc();
							} else {
								messagePDV.notifyGetLastPageSucc();
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
						listView.setAdapter(null);
						viewLoadingTools.showLoadingDig(2, "亲，没有消息");
						messagePDV.setOnPullDownListener(MessageListActivity.this);
						messagePDV.setShowHeader();
						messagePDV.setHideFooter();
						messagePDV.notifyGetMoreSucc();
					}
				}

			}

		};

	}

	/**
	 * 设置adapter并remove底部pdv
	 */
	private void initData() {

		// An empty or null first page takes the else branch, which shows the no-message text
		// instead of an adapter.
		if (list != null && list.size() > 0) {
			messageAdp = new MessageListAdp(this, list);
			listView.setAdapter(messageAdp);
			messagePDV.setOnPullDownListener(this);
			messagePDV.setShowHeader();
			messagePDV.setShowFooter();
			messagePDV.enableAutoFetchMore(true, 1);
			messagePDV.notifyHeaderRefreshFinish();
			messagePDV.notifyGetMoreSucc();
			// A short first page means there is nothing more to fetch: with PAGESIZE 10, a reply
			// of 7 rows removes the footer, while exactly 10 keeps it so onMore can request page
			// 2.
			if (listView.getAdapter().getCount() < PAGESIZE) {
				messagePDV.removeFooter();
			} else {
				messagePDV.setShowFooter();
			}

		} else {
			// 清空adapter
			listView.setAdapter(null);
			viewLoadingTools.showLoadingDig(2, "亲，没有消息");
			messagePDV.setOnPullDownListener(this);
			messagePDV.setShowHeader();
			messagePDV.setHideFooter();
			messagePDV.notifyHeaderRefreshFinish();

		}

	}

	private void findView() {
		messagePDV = (PullDownView) findViewById(R.id.messagePDV);
		listView = messagePDV.getListView();
		listView.setDivider(new ColorDrawable(this.getResources().getColor(
				R.color.dive_line_gray_color)));
		listView.setDividerHeight(DensityUtil.dip2px(MessageListActivity.this,
				0.5f));

	}

	@Override
	public void onRefresh() {
		pageIndex = 1;
		// 刷新
		getMsg();

	}

	@Override
	public void onMore() {

		// Advances before the request, so the first scroll to the end asks for page 2.
		pageIndex = pageIndex + 1;
		getMsg();

	}

	/**
	 * 获取消息列表
	 */
	private void getMsg() {
		// Runs once per activity; later refreshes skip the loading view and the clearing of list.
		if (firstLoading) {
			if (list != null && list.size() > 0) {
				list.clear();
				if (messageAdp != null) {
					messageAdp.notifyDataSetChanged();
				}
			}
			viewLoadingTools.showLoadingDig(1, "加载中...");
			firstLoading = false;
		}

		params.put("type", "1");
		params.put("uid", gapp.getUid() + "");
		params.put("pageSize", "" + PAGESIZE);
		params.put("pageIndex", pageIndex + "");

		SubmitRequestThread mThread;
		// Only the last constructor argument differs: page 1 rebuilds the list and later pages
		// load more rows.
		if (pageIndex == 1) {
			mThread = new SubmitRequestThread(this,
					2, URL_GET_MSG, TAG,
					mHandler, params, 1);// 加载数据
		} else {
			mThread = new SubmitRequestThread(this,
					2, URL_GET_MSG, TAG,
					mHandler, params, 4);// 加载更多数据
		}

		mThread.start();

	}

	@Override
	public void onReload() {
		onRefresh();

	}

}
