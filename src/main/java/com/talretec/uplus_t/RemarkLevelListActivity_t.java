/*
 * Shows the teacher's rating for one month: a header with the level, the score against the
 * next-level score and the month's score change, and a list of daily score entries. mMonthDate
 * starts at the current date, and last and next move it one month either way, relabel the month
 * and refetch. Each fetch sends rid and the month as yyyyMM. The handler's succ callback fills the
 * header from scoreInfo and the list from scoreDetail.
 */
package com.talretec.uplus_t;

import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.talretec.uplus_t.adapter.RemarkDayLogAdp;
import com.talretec.uplus_t.model.ScoreBaseInfoBean;
import com.talretec.uplus_t.model.ScoreDayLogBean;
import com.talretec.uplus_t.util.DateUtil;
import com.talretec.uplus_t.util.LogUtil;
import com.talretec.uplus_t.util.SubmitRequestThread;
import com.talretec.uplus_t.util.ToastUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * description：我的评级界面
 */
public class RemarkLevelListActivity_t extends BaseActivity {
	private static final String URL_GET_SCORE_DETAIL = Constants.API_URL + "/t/score/detail";
	private UplusHandler mHandler = null;
	private RelativeLayout loadingIn = null;
	private ListView listView = null;
	private RemarkDayLogAdp adp = null;

	private ScoreBaseInfoBean baseBean = null;
	private List<ScoreDayLogBean> logList = null;

	private TextView levelNameTV = null;
	private TextView scoreTV = null;
	private TextView monthSumScoreTV = null;
	private TextView monthTV = null;
	private ProgressBar sumScorePB = null;

	private Date mMonthDate = null;
	/**
	 * Only the first request shows the full-page loading view. Later month changes use the dialog,
	 * so the loaded page stays visible.
	 */
	private boolean firstLoading = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_remark_level);
		findView();

		initHandler();
		mMonthDate = new Date();
		monthTV.setText(DateUtil.getDateYyyyMM(mMonthDate, "yyyy年M月"));
		getScoreLog();
	}

	/**
	 * description：上个月
	 * 
	 * @param view
	 */
	public void last(View view) {
		// Moves one month back from the month currently shown, not from today, so repeated taps
		// walk further back.
		mMonthDate = DateUtil.getMonthAdd(mMonthDate, -1);
		monthTV.setText(DateUtil.getDateYyyyMM(mMonthDate, "yyyy年M月"));
		getScoreLog();
	}

	/**
	 * description：下个月
	 * 
	 * @param view
	 */
	public void next(View view) {
		mMonthDate = DateUtil.getMonthAdd(mMonthDate, 1);
		monthTV.setText(DateUtil.getDateYyyyMM(mMonthDate, "yyyy年M月"));
		getScoreLog();
	}

	/**
	 * description：获取积分记录
	 */
	public void getScoreLog() {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("rid", gapp.getRid()));
		params.add(new BasicNameValuePair("month", DateUtil.getDateYyyyMM(mMonthDate, "yyyyMM")));
		LogUtil.i(TAG, "dig show ing");
		SubmitRequestThread mThread = new SubmitRequestThread(this,1, URL_GET_SCORE_DETAIL, TAG, mHandler,params,1);
		if (firstLoading) {
			mThread.showLoadingAnimPage(loadingIn);
			firstLoading = false;
		} else {
			mThread.showDig(dig, null);
		}
		mThread.start();
	}

	private void initHandler() {
		mHandler = new UplusHandler(this, dig, loadingIn) {
			@Override
			public void succ_pn(Message msg) {
				
			}

			@Override
			public void succ3(Message msg) {
				
			}

			@Override
			public void succ2(Message msg) {
				
			}

			@Override
			public void succ(Message msg) {
				if (msg.obj != null) {
					try {
						JSONObject jsonObject = JSONObject.parseObject(msg.obj
								.toString());
						// Each key is handled on its own, so a response with only scoreInfo or
						// only scoreDetail updates just that part and leaves the other as it was.
						if (jsonObject.containsKey("scoreInfo")) {
							baseBean = JSONObject
									.parseObject(
											jsonObject
													.getJSONObject("scoreInfo")
													.toJSONString(),
											ScoreBaseInfoBean.class);
							if (baseBean != null) {
								initUI(baseBean);
							}
						}
						if (jsonObject.containsKey("scoreDetail")) {
							logList = JSONArray.parseArray(jsonObject
									.getJSONArray("scoreDetail")
									.toJSONString(), ScoreDayLogBean.class);
							initListView();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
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

	private void initUI(ScoreBaseInfoBean _bean) {
		if (_bean != null) {
			levelNameTV.setText(_bean.getLevel());
			// The current score is drawn in red, followed by a slash and the next-level score.
			scoreTV.setText(Html.fromHtml("<font color=\"#f44e48\">"
					+ _bean.getScoreCurrent() + "</font>/"
					+ _bean.getScoreNext()));
			// The bar is updated only when the next-level score is nonzero, which avoids a
			// division by zero; otherwise it keeps its previous progress.
			if (_bean.getScoreNext() != 0) {
				float percent = (_bean.getScoreCurrent() / _bean.getScoreNext()) * 100;
				LogUtil.i(TAG, "percent=" + percent);
				sumScorePB.setProgress((int) percent);
			}
			// A positive change gets a leading plus sign, while zero or a negative change shows
			// its plain value, so 5 shows as +5 and -3 as -3.
			monthSumScoreTV
					.setText(_bean.getScoreChange() > 0 ? "+"
							+ _bean.getScoreChange() : ""
							+ _bean.getScoreChange());
		}
	}

	private void initListView() {
		if (logList != null && logList.size() > 0) {

			// The first entry always shows its date. After it, an entry shows a date only where
			// its bizTime differs from the previous one or either is null, so bizTimes A, A, B
			// give true, false, true and same-day entries sit under one date.
			if (logList.size() == 1) {
				logList.get(0).setShowDate(true);
			} else {
				logList.get(0).setShowDate(true);
				for (int i = 1; i < logList.size(); i++) {
					try {
						if (logList.get(i).getBizTime() == null
								|| logList.get(i - 1).getBizTime() == null
								|| !logList.get(i).getBizTime()
										.equals(logList.get(i - 1).getBizTime())) {
							logList.get(i).setShowDate(true);
						} else {
							logList.get(i).setShowDate(false);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			adp = new RemarkDayLogAdp(this, logList);
			listView.setAdapter(adp);
		} else {
			// An empty or missing list removes the adapter, so the previous month's entries
			// disappear, and a toast reports that there are no score records.
			listView.setAdapter(null);
			ToastUtil.showShort(this, "亲，暂无积分信息");
		}
	}

	private void findView() {
		initActivityTitle("我的评级");
		loadingIn = (RelativeLayout) findViewById(R.id.loadingIn);
		listView = (ListView) findViewById(R.id.listView);

		levelNameTV = (TextView) findViewById(R.id.levelNameTV);
		scoreTV = (TextView) findViewById(R.id.scoreTV);
		sumScorePB = (ProgressBar) findViewById(R.id.sumScorePB);
		monthSumScoreTV = (TextView) findViewById(R.id.monthSumScoreTV);
		monthTV = (TextView) findViewById(R.id.monthTV);
	}
}
