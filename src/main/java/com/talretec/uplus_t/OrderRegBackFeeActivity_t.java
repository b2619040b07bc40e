/*
 * Shows the current user's course registrations and refunds in a pull-down list and lets the user
 * confirm a registration or a refund. onCreate builds the views, then an OrderHandler that
 * HttpTask reports to, then requests the list if the network is up. parseOrderList merges the
 * "refundList" and "orderList" arrays of a response into one list, refunds first. sureNewReg and
 * sureFeeBack each post a runnable to the same handler and then start an HttpTask to the confirm
 * or refund endpoint, with a different trailing code per request type.
 */
package com.talretec.uplus_t;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.talretec.uplus_t.adapter.OrderRefundAdapter;
import com.talretec.uplus_t.util.DensityUtil;
import com.talretec.uplus_t.util.HttpTask;
import com.talretec.uplus_t.util.LogUtil;
import com.talretec.uplus_t.util.NetworkUtil;
import com.talretec.uplus_t.model.OrderRefund;
import com.talretec.uplus_t.view.PullDownView;
import com.talretec.uplus_t.view.PullDownView.OnPullDownListener;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class OrderRegBackFeeActivity_t extends BaseActivity implements
		OnClickListener, OnPullDownListener {
	PullDownView pullDownView = null;
	ListView listView = null;
	List orderList = null;

	BaseHandler handler = null;
	private String listUrl = AppConfig.baseUrl + "/t/order/list";
	private static final String confirmUrl = AppConfig.baseUrl
			+ "/t/order/confirm";
	private static final String refundUrl = AppConfig.baseUrl
			+ "/t/order/refund";
	private RelativeLayout loadingLayout;
	private int pageIndex = 1;

	OrderRefundAdapter adapter = null;

	private boolean firstLoad = true;
	
	int currentOcdid = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_reg_feeback);

		initViews();
		// Must follow initViews, because OrderHandler is given loadingLayout, which initViews
		// assigns; swapped, it would receive null.
		initHandler();
		LogUtil.i("OrderRegBackFeeActivity_t", "dig id=" + uiHandler.toString());

		if (NetworkUtil.checkNetworking(this)) {
			requestOrderList();
		}
	}

	/**
	 * Returns null for null or empty input, otherwise a new list. A bad array is logged and
	 * skipped, so the other one is still added: 2 refunds plus 3 orders give 5 items, the first 2
	 * with lesson status 3.
	 */
	final List parseOrderList(String json) {
		List orderList = null;
		if (json != null && !json.equals("")) {
			try {
				orderList = new ArrayList();
				JSONObject jObject = JSONObject.parseObject(json);

				if (jObject.containsKey("refundList")) {
					List refundList = null;
					try {
						refundList = JSONArray.parseArray(
								jObject.getJSONArray("refundList").toString(),
								OrderRefund.class);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					if (refundList != null && refundList.size() > 0) {
						for (OrderRefund refund : (List<OrderRefund>) refundList) {
							// Status 3 sets refund entries apart from orderList entries, which
							// keep the status parsed from JSON.
							refund.setLessonStatus(3);
						}
						orderList.addAll(refundList);
					}
				}

				if (jObject.containsKey("orderList")) {
					List refundList = null;
					try {
						refundList = JSONArray.parseArray(
								jObject.getJSONArray("orderList").toString(),
								OrderRefund.class);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					if (refundList != null && refundList.size() > 0) {
						orderList.addAll(refundList);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return orderList;
	}

	private void requestOrderList() {
		List params = new ArrayList();
		params.add(new BasicNameValuePair("rid", userInfo.getRid()));

		HttpTask orderTask = new HttpTask(this, 1, listUrl,
				"OrderRegBackFeeActivity_t", handler, params,
				1);
		// The loading animation page appears only for the first request; later refresh or
		// load-more calls go without it.
		if (firstLoad) {
			orderTask.showLoadingAnimPage(loadingLayout);
			firstLoad = false;
		}
		orderTask.start();
	}

	private void initViews() {
		pullDownView = (PullDownView) findViewById(R.id.orderPDV);
		listView = pullDownView.getListView();
		// 设置下拉组件的分隔栏
		listView.setDivider(new ColorDrawable(Color.TRANSPARENT));
		listView.setDividerHeight(DensityUtil.dip2px(this, 5));

		loadingLayout = (RelativeLayout) findViewById(R.id.loadingIn);
		initActivityTitle("报名与退课");
	}

	private void initHandler() {
		handler = new OrderHandler(this, this, uiHandler, loadingLayout);
		LogUtil.i("OrderRegBackFeeActivity_t", "mHandler ID=" + handler.toString());
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK with request code 1001 is handled. The first row whose ocdid matches
		// takes the returned testListenTime; ocdid defaults to 0 when absent.
		switch (resultCode) {
		case Activity.RESULT_OK:
			if (requestCode == 1001) {
				currentOcdid = data.getIntExtra("ocdid", 0);
				LogUtil.i("OrderRegBackFeeActivity_t", "mCurrentItemOcdid=" + currentOcdid);
				String testListenTime = data
						.getStringExtra("testListenTime");
				for (OrderRefund oOrder : (List<OrderRefund>) orderList) {
					if (oOrder.getOcdid() == currentOcdid) {
						oOrder.setLessonTime(testListenTime);
						break;
					}
				}
				// The adapter must be notified, since the row was changed in place in the list it
				// shows.
				adapter.notifyDataSetChanged();
			}
		}
	}

	// 确认退费
	public void sureFeeBack(String orid) {
		List params = new ArrayList();
		params.add(new BasicNameValuePair("rid", userInfo.getRid()));
		params.add(new BasicNameValuePair("orid", orid));
		LogUtil.i("OrderRegBackFeeActivity_t", "dig show ing");

		HttpTask orderTask = new HttpTask(this, 1,
				refundUrl, "OrderRegBackFeeActivity_t", handler, params,
				3);

		RefundRunnable refundRunnable = new RefundRunnable(this);
		// Posting before start queues the runnable on the handler's thread ahead of any result the
		// task later sends there.
		handler.post(refundRunnable);
		orderTask.start();
	}

	// 确认报名
	public void sureNewReg(int ocdid) {
		List params = new ArrayList();
		params.add(new BasicNameValuePair("rid", userInfo.getRid()));
		params.add(new BasicNameValuePair("ocdid", ocdid + ""));

		HttpTask orderTask = new HttpTask(this, 1,
				confirmUrl, "OrderRegBackFeeActivity_t", handler, params,
				2);

		RegisterRunnable registerRunnable = new RegisterRunnable(this);
		handler.post(registerRunnable);
		orderTask.start();
	}

	@Override
	public void onRefresh() {
		// requestOrderList does not send pageIndex, so refresh and load-more send the same
		// rid-only request.
		pageIndex = 1;
		requestOrderList();
	}

	@Override
	public void onMore() {
		requestOrderList();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		// No view ids are matched, so every click falls through to default.
		switch (v.getId()) {
		default:
			break;
		}
	}
}
