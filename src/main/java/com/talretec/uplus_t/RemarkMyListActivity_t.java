/*
 * Shows a teacher's evaluations for one month and lets the user step between months. onCreate
 * starts at the current month, and last and next move mMonthDate, relabel monthTV and call
 * getScoreLog, which posts rid and the month to the detail URL on a SubmitRequestThread. The reply
 * reaches mHandler.succ, which fills in the average score and the three impression labels. succ
 * also flattens the per-day groups into logList through paserGroupListToLogList before
 * initListView binds them. findView and initHandler must run before the first request, since the
 * handler and the thread use the views.
 */
package com.talretec.uplus_t;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.talretec.uplus_t.adapter.MyRemarkAdp_t;
import com.talretec.uplus_t.model.EvaList;
import com.talretec.uplus_t.model.EvaluateDetail;
import com.talretec.uplus_t.model.ImpressList;
import com.talretec.uplus_t.model.TeacherRemarkBaseBean;
import com.talretec.uplus_t.util.DateUtil;
import com.talretec.uplus_t.util.LogUtil;
import com.talretec.uplus_t.util.SubmitRequestThread;
import com.talretec.uplus_t.util.ToastUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/***
 * 本月评价
 * */
public class RemarkMyListActivity_t extends BaseActivity {
	private UplusHandler mHandler = null;
	private RelativeLayout loadingIn = null;
	private ListView listView = null;
	private MyRemarkAdp_t adp = null;

	private TeacherRemarkBaseBean baseBean = null;// 考评基本信息
	private List<EvaList> logList = null;// 考评明细
	private List<ImpressList> impressLists;

	private TextView badTV1 = null;// 不足统计
	private TextView badTV2 = null;// 不足统计
	private TextView badTV3 = null;// 不足统计
	private TextView monthTV = null;// 当前月份
	private TextView avgScoreTV = null;// 平均值：百分比
	private RatingBar avgScoreRB = null;// 平均值

	private Date mMonthDate = null;// 满足条件的日期

	private static final String URL_GET_SCORE_DETAIL = Constants.API_URL
			+ "/t/evaluate/detail";

	/**
	 * Makes only the first request show the full-page loading view; each later month change uses
	 * the dialog instead.
	 */
	private boolean firstLoading = true;// 是否是第一次加载

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_remark);
		// Views are bound first because the handler built next captures loadingIn, and the handler
		// must exist before getScoreLog passes it to the request thread.
		findView();
		initHandler();
		mMonthDate = new Date();
		monthTV.setText(DateUtil.getDateYyyyMM(mMonthDate, "yyyy年M月"));
		getScoreLog();
	}

	/** 上个月 */
	public void last(View view) {
		// Moves the selected date by passing -1 to DateUtil.getMonthAdd, then relabels and
		// reloads; next does the same with 1.
		mMonthDate = DateUtil.getMonthAdd(mMonthDate, -1);
		monthTV.setText(DateUtil.getDateYyyyMM(mMonthDate, "yyyy年M月"));
		getScoreLog();
	}

	/** 下个月 */
	public void next(View view) {
		mMonthDate = DateUtil.getMonthAdd(mMonthDate, 1);
		monthTV.setText(DateUtil.getDateYyyyMM(mMonthDate, "yyyy年M月"));
		getScoreLog();
	}

	/** 获取某月的明细考评信息 */
	public void getScoreLog() {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("rid", gapp.getRid()));
		// The month is sent with the pattern yyyyMM, six digits such as 201503, while monthTV
		// shows the same date as yyyy年M月.
		params.add(new BasicNameValuePair("month", DateUtil.getDateYyyyMM(
				mMonthDate, "yyyyMM")));
		LogUtil.i(TAG, "dig show ing");
		SubmitRequestThread mThread = new SubmitRequestThread(this,
				1, URL_GET_SCORE_DETAIL, TAG,
				mHandler, params, 1);
		// The indicator is attached before start so it is up while the thread runs; the flag flips
		// here, so the page animation appears once per activity.
		if (firstLoading) {
			mThread.showLoadingAnimPage(loadingIn);
			firstLoading = false;
		} else {
			mThread.showDig(dig, null);
		}
		mThread.start();
	}

	@SuppressWarnings("deprecation")
	private void initHandler() {
		mHandler = new UplusHandler(this, dig, loadingIn) {
			@Override
			public void succ(Message msg) {
				Object obj = msg.obj;
				try {
					if (obj != null) {
						JSONObject jsonObject = JSONObject.parseObject(msg.obj
								.toString());

						// 获取分数信息
						if (jsonObject.containsKey("evaluateInfo")) {
							baseBean = JSONObject.parseObject(jsonObject
									.getJSONObject("evaluateInfo")
									.toJSONString(),
									TeacherRemarkBaseBean.class);
							if (baseBean != null) {
								avgScoreTV.setText(baseBean.getRatioAvg() + "");
								avgScoreRB.setRating(baseBean.getRatioAvg());
							}
						}

						// 获取不足统计
						if (jsonObject.containsKey("evaluateInfo")) {
							JSONObject jo2 = jsonObject.getJSONObject("evaluateInfo");
							// Labels are refreshed only when impressList is present; otherwise the
							// last month's impressions stay on screen.
							if (jo2 != null && jo2.containsKey("impressList")) {
								impressLists = JSONArray.parseArray(jo2
										.getJSONArray("impressList")
										.toJSONString(), ImpressList.class);
								initImpressListUI(impressLists);
							}
						}

						// 获取明细列表
						if (jsonObject.containsKey("evaluateDetail")) {
							List<EvaluateDetail> dateGroupList = new ArrayList<EvaluateDetail>();
							JSONArray ja = jsonObject
									.getJSONArray("evaluateDetail");
							if (ja != null && ja.size() > 0) {
								for (int i = 0; i < ja.size(); i++) {
									JSONObject dayJsonObj = ja.getJSONObject(i);
									EvaluateDetail eDetail = new EvaluateDetail();
									// A day lacking date or evaList is still added to
									// dateGroupList, but neither field is set on it here.
									if (dayJsonObj.containsKey("date")
											&& dayJsonObj.containsKey("evaList")) {
										eDetail.setDate(dayJsonObj
												.getString("date"));
										// Failing to parse one day's evaList leaves only that day
										// without a list; the loop goes on with the next day.
										try {
											List<EvaList> list = JSONArray
													.parseArray(dayJsonObj
															.getJSONArray(
																	"evaList")
															.toJSONString(),
															EvaList.class);
											eDetail.setEvaList(list);
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
									dateGroupList.add(eDetail);
								}
							}

							// The list is rebuilt only when evaluateDetail is present; an empty
							// array turns logList to null, so initListView hides the list and
							// shows the toast.
							paserGroupListToLogList(dateGroupList);// 转换为logList
							initListView();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			public void succ2(Message msg) {

			}

			public void succ3(Message msg) {

			}

			public void succ_pn(Message msg) {

			}

			@Override
			public void relogin(Message msg) {
				gotoLogin();
			}

			@Override
			public void otherBis(Message msg) {

			}
		};
	}

	private void initImpressListUI(List<ImpressList> impressLists2) {
		// Each label reads "text (count)"; labels past the month's entries are blanked.
		TextView[] badTVs = { badTV1, badTV2, badTV3 };
		// With two impressions, i = 2 fails the size check and badTV3 is blanked; a null list
		// blanks all three. The loop reads the impressLists field, which is the same list succ
		// passes in.
		for (int i = 0; i < badTVs.length; i++)
			badTVs[i].setText(impressLists != null && i < impressLists.size() ? impressLists.get(i).getText() + " " + "("
					+ impressLists.get(i).getCount() + ")" : "");
	}

	/** 将分组的传化成列表：去除重复的日期，并且每天的考评 只会 第一条有日期 */
	private void paserGroupListToLogList(
			List<EvaluateDetail> _groupList) {
		// Null or empty input sets logList to null rather than an empty list, and initListView
		// treats that as no data.
		if (_groupList == null || _groupList.size() == 0) {
			logList = null;
			return;
		}

		// The list is cleared and reused, so entries from the previous month are not kept.
		if (logList == null) {
			logList = new ArrayList<EvaList>();
		} else {
			logList.clear();
		}

		List<EvaList> tmpEvaList;
		for (EvaluateDetail ed : _groupList) {
			if (ed != null) {
				tmpEvaList = ed.getEvaList();
				if (tmpEvaList != null && tmpEvaList.size() > 0) {
					// Example: day A with three evaluations and day B with two give a five-item
					// logList in which items 0 and 3 carry the date and showDate true; the items
					// are the same objects held by each EvaluateDetail.
					tmpEvaList.get(0).setShowDate(true);// 这组的开始这个对象显示日期
					tmpEvaList.get(0).setDate(ed.getDate());// 这组的开始这个对象显示日期
					logList.addAll(tmpEvaList);
				}
			}
		}
	}

	@SuppressWarnings("deprecation")
	private void initListView() {
		// A new adapter is created on every load; an empty month removes the adapter and hides the
		// list.
		if (logList != null && logList.size() > 0) {
			adp = new MyRemarkAdp_t(this, logList);
			listView.setAdapter(adp);
			listView.setVisibility(View.VISIBLE);
		} else {
			listView.setAdapter(null);
			listView.setVisibility(View.GONE);
			ToastUtil.showShort(this, "亲，暂无评价信息");
		}
	}

	private void findView() {
		initActivityTitle("本月评价");
		loadingIn = (RelativeLayout) this.findViewById(R.id.loadingIn);
		listView = (ListView) this.findViewById(R.id.listView);
		badTV1 = (TextView) this.findViewById(R.id.badTV1);
		badTV2 = (TextView) this.findViewById(R.id.badTV2);
		badTV3 = (TextView) this.findViewById(R.id.badTV3);
		avgScoreRB = (RatingBar) this.findViewById(R.id.scoreRB);
		avgScoreTV = (TextView) this.findViewById(R.id.avgScoreTV);
		monthTV = (TextView) this.findViewById(R.id.monthTV);
	}
}
