/*
 * Lets the user pick a trial-lesson time slot for a date passed in by the previous screen, then
 * submits it. On start it reads ocdid and testListenDate from the launching intent and requests
 * the teacher's time configuration. Results come back through mHandler, whose succ callback parses
 * the refundList array into classlist. Three tabs (morning, afternoon, evening) filter classlist
 * into curDataList, which backs the list, and tapping a row records chooseClassTime. save submits
 * ocdid, the date and the chosen time; on success the activity returns them with RESULT_OK and
 * finishes.
 */
package com.talretec.uplus_t;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.talretec.uplus_t.adapter.ClassBaseInfoAdp_ArrangeTestListen;
import com.talretec.uplus_t.model.ClassConfigBean;
import com.talretec.uplus_t.util.SubmitRequestThread;
import com.talretec.uplus_t.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;

public class Order_ArrangeTestListenActivity_Step2 extends BaseActivity {

	private static final String URL_GET_CLASS_CONFIG = Constants.API_URL + "/t/audition/time/conf";
	private static final String URL_SUBMIT_LISTEN_TIME = Constants.API_URL + "/t/audition/update";
	private TextView morningTV = null;// 上午
	private TextView afternoonTV = null;// 下午
	private TextView nightTV = null;// 晚上
	/**
	 * Label of the active tab. A bean is shown only when its getNoon() equals this value. It
	 * starts on the morning tab, so the first load fills that tab.
	 */
	private String mCurNoonId = "上午";
	private View redFlag1, redFlag2, redFlag3;
	private TextView chooseDateTV = null;
	private UplusHandler mHandler = null;
	private RelativeLayout loadingIn;
	private Button saveTV = null;// 完成
	/**
	 * isItemChoose and chooseClassTime are set together by a row tap and cleared together whenever
	 * the list is rebuilt, so save can rely on the flag alone.
	 */
	private boolean isItemChoose = false;
	private String chooseClassTime = null;
	private int ocdid = 0;
	private String testListenDate = null;

	private ListView classLV = null;// 课程
	private ClassBaseInfoAdp_ArrangeTestListen adp = null;
	private List<ClassConfigBean> classlist = null;
	/**
	 * Holds the part of classlist for the current tab. The row click handler indexes it by
	 * position, so it must match what the adapter shows.
	 */
	private List<ClassConfigBean> curDataList = new ArrayList<ClassConfigBean>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_test_listener_datetime);
		findView();
		setLis();
		// ocdid falls back to 0 when the caller supplied none; it is sent in the submit request
		// and returned in the result.
		ocdid = this.getIntent().getIntExtra("ocdid", 0);
		testListenDate = this.getIntent().getStringExtra("testListenDate");
		chooseDateTV.setText(testListenDate);
		// The handler must exist before getClassConfig, because the request thread is given
		// mHandler to report back to.
		initHandler();
		getClassConfig();
	}

	private void getClassConfig() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("tid", gapp.getTid());
		// Sends only tid and shows the full-page loading view rather than a dialog while the
		// configuration loads.
		SubmitRequestThread mThread = new SubmitRequestThread(this,2,URL_GET_CLASS_CONFIG,TAG,mHandler,params,1);
		mThread.showLoadingAnimPage(loadingIn);
		mThread.start();
	}
	

	private void findView() {
		chooseDateTV = (TextView) this.findViewById(R.id.dateTV);
		morningTV = (TextView) findViewById(R.id.morningTV1);
		afternoonTV = (TextView) findViewById(R.id.morningTV2);
		nightTV = (TextView) findViewById(R.id.morningTV3);
		redFlag1 = findViewById(R.id.redLine1);
		redFlag2 = findViewById(R.id.redLine2);
		redFlag3 = findViewById(R.id.redLine3);
		classLV = (ListView) findViewById(R.id.classLV);
		loadingIn = (RelativeLayout) findViewById(R.id.loadingIn);
		initActivityTitle("试听时间");
		saveTV = (Button) this.findViewById(R.id.saveTV);
	}

	public void save(View v) {
		// Switching tabs clears the selection, so after a tab change nothing can be submitted
		// until a row is tapped again.
		if (!isItemChoose) {
			ToastUtil.showShort(this, "您还没选择试听时间");
		} else {
			submitTestListenItemInfo();
		}
	}

	/**
	 * description：上传试听信息
	 */
	private void submitTestListenItemInfo() {
		List<BasicNameValuePair> params=new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("rid", gapp.getRid() == null ? "" : gapp.getRid()));
		params.add(new BasicNameValuePair("ocdid", ocdid + ""));
		// A null date is replaced by a fixed default for firstLesson, while lessonTime is the text
		// of the last tapped row.
		params.add(new BasicNameValuePair("firstLesson", testListenDate == null ? "2015-09-01" : testListenDate));
		params.add(new BasicNameValuePair("lessonTime", chooseClassTime));
		SubmitRequestThread mThread=new SubmitRequestThread(this, 1, URL_SUBMIT_LISTEN_TIME, TAG,
				mHandler, params,2);
		mThread.showDig(dig, null);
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
			public void relogin(Message msg) {
				gotoLogin();
			}

			@Override
			public void succ2(Message msg) {
				ToastUtil.showShort(Order_ArrangeTestListenActivity_Step2.this, "试听安排成功");
				Intent intent = new Intent();
				intent.putExtra("ocdid", ocdid);
				// The conditional binds looser than the concatenation. A null date therefore
				// yields an empty string, and otherwise date and time are joined with one space,
				// so date D and time T give "D T".
				intent.putExtra("testListenTime", testListenDate == null ? "" : testListenDate + " " + chooseClassTime);
				setResult(RESULT_OK, intent);
				finish();
			}

			@Override
			public void succ(Message msg) {
				// succ reads only refundList. A missing key, an empty array or a parse failure
				// leaves the list as it was, and the exception is only printed.
				if (msg.obj != null) {
					try {
						JSONObject jObject = JSONObject.parseObject(msg.obj
								.toString());
						if (jObject.containsKey("refundList")) {
							classlist = JSONArray.parseArray(jObject
									.getJSONArray("refundList").toJSONString(),
									ClassConfigBean.class);
							// Filtering uses whatever tab is active, so a response that arrives
							// after the user switched tabs still fills that tab.
							if (classlist != null && classlist.size() > 0) {
								initItemByNoon(mCurNoonId);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void otherBis(Message msg) {
				// 接口请求失败时
				if(msg.what==1){
					ToastUtil.showShort(Order_ArrangeTestListenActivity_Step2.this, "操作失败");
				}
			}
		};
	}

	private void initItemByNoon(String noon) {
		// 取消选择
		isItemChoose = false;
		chooseClassTime = null;

		if (classlist == null || classlist.size() == 0 || noon == null
				|| noon.equals("")) {
			return;
		}
		// 清空
		if (curDataList.size() > 0)
			curDataList.clear();

		for (ClassConfigBean ccb : classlist) {
			if (ccb == null) {
				continue;
			}
			if (ccb.getNoon().equals(noon)) {
				// Each shown bean has its check reset, so a mark from an earlier visit to this tab
				// does not reappear.
				ccb.setChecked(false);
				curDataList.add(ccb);
			}
		}
		if (curDataList != null && curDataList.size() > 0) {
			// A new adapter and click listener replace the previous ones on every call that finds
			// rows.
			adp = new ClassBaseInfoAdp_ArrangeTestListen(this, curDataList);
			classLV.setAdapter(adp);
			// 设置ListView点击事件
			classLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					isItemChoose = true;
					chooseClassTime = curDataList.get(position).getText();

					for (int i = 0; i < curDataList.size(); i++) {
						// Exactly one row ends up checked: with three rows and position 1, the
						// marks become false, true, false.
						curDataList.get(i).setChecked(i == position);
					}
					adp.notifyDataSetChanged();
				}
			});
		} else if (adp != null) {
			// 该时段没有课节时，让列表随清空的 curDataList 刷新
			adp.notifyDataSetChanged();
		}
	}

	/**
	 * Each tab listener follows the same steps: set mCurNoonId, make its own label black and its
	 * red line visible, gray out and hide the other two, then rebuild the list.
	 */
	private void setLis() {
		morningTV.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mCurNoonId = "上午";
				morningTV.setTextColor(getResources().getColor(R.color.black));
				afternoonTV.setTextColor(getResources().getColor(R.color.gray));
				nightTV.setTextColor(getResources().getColor(R.color.gray));
				redFlag1.setVisibility(View.VISIBLE);
				redFlag2.setVisibility(View.INVISIBLE);
				redFlag3.setVisibility(View.INVISIBLE);
				initItemByNoon(mCurNoonId);
			}
		});
		afternoonTV.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mCurNoonId = "下午";
				morningTV.setTextColor(getResources().getColor(R.color.gray));
				afternoonTV.setTextColor(getResources().getColor(R.color.black));
				nightTV.setTextColor(getResources().getColor(R.color.gray));
				redFlag1.setVisibility(View.INVISIBLE);
				redFlag2.setVisibility(View.VISIBLE);
				redFlag3.setVisibility(View.INVISIBLE);
				initItemByNoon(mCurNoonId);
			}
		});
		nightTV.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mCurNoonId = "晚上";
				morningTV.setTextColor(getResources().getColor(R.color.gray));
				afternoonTV.setTextColor(getResources().getColor(R.color.gray));
				nightTV.setTextColor(getResources().getColor(R.color.black));
				redFlag1.setVisibility(View.INVISIBLE);
				redFlag2.setVisibility(View.INVISIBLE);
				redFlag3.setVisibility(View.VISIBLE);
				initItemByNoon(mCurNoonId);
			}
		});

	}

}
