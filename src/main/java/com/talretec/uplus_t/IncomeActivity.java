/*
 * Shows a teacher's lesson income for one month as a list. The date field holds the displayed
 * month. onCreate, the previous/next buttons and onReload all call initData with it formatted as
 * yyyyMM, which posts rid and month through SubmitRequestThread. The reply reaches succ on
 * mHandler, which parses the beans, flattens the per-day entries into incomeList and calls setData
 * to bind CourseDetailAdapter or show an empty notice.
 */
package com.talretec.uplus_t;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.talretec.uplus_t.adapter.CourseDetailAdapter;
import com.talretec.uplus_t.model.IncomeDetailListBean;
import com.talretec.uplus_t.model.IncomeInfoBean;
import com.talretec.uplus_t.model.IncomeListBean;
import com.talretec.uplus_t.model.LessonListBean;
import com.talretec.uplus_t.util.DateUtil;
import com.talretec.uplus_t.util.MobileState;
import com.talretec.uplus_t.util.SubmitRequestThread;
import com.talretec.uplus_t.view.ViewLoadingTools;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class IncomeActivity extends BaseActivity implements View.OnClickListener,ViewLoadingTools.OnReloadDataListener{

	private static final String TAG = "IncomActivity";
	private static final String URL_USER_INCOME =  Constants.API_URL+"/t/income/detail";

	private TextView reloadingTV, loadingTV,tv_month;
	private ImageView loadingIV, saveTV;
	private RelativeLayout loadingRL;
	private ViewLoadingTools viewLoadingTools;
	private Button lastBtn,nextBtn;
	private UplusHandler mHandler = null;
	/**
	 * Flattened rows for the displayed month. The list is cleared and refilled on each reply
	 * rather than replaced.
	 */
	private List<IncomeListBean> incomeList = new ArrayList<IncomeListBean>();
	private ListView lv_course;
	private CourseDetailAdapter incomeAdp = null;
	private IncomeInfoBean incomeInfo;
	private List<IncomeDetailListBean> incomeDetailList = null;
	private List<LessonListBean> lessonList = null;
	private Date date;
	
	private AnimationDrawable firstLoadAnim = null;
	 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_course_detail);
		this.gapp = (GlobalApplication)getApplication();
		initActivityTitle("课时详情");
		date = new Date();

		initView();
		initLoadingView();
		initHandler();
		// Without a network no request is made and a notice is shown instead; onReload repeats the
		// request for the same month.
		if (MobileState.checkNetworking(this)) {
			initData(DateUtil.getDateYyyyMM(date,"yyyyMM"));
		} else {
			viewLoadingTools.showLoadingDig(3, "网络不给力，请检查设置");
		}
	}

	private boolean firstLoading = true;

	private void initData(String date) {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		// A missing rid is sent as an empty string rather than left out.
		params.add(new BasicNameValuePair("rid", gapp.getRid() ==null ?"":gapp.getRid()));
		params.add(new BasicNameValuePair("month",date));

		SubmitRequestThread mThread = new SubmitRequestThread(this,1, URL_USER_INCOME, TAG,
				mHandler, params, 1);

		// 首次加载不显示进度对话框
		if (firstLoading) {
			firstLoading = false;
		} else {
			mThread.showDig(dig, null);
		}
		mThread.start();
	}

	private void initHandler() {
		mHandler = new UplusHandler(this,dig) {

			@Override
			public void succ_pn(Message msg) {}
			
			@Override
			public void succ3(Message msg) {
				 
			}

			@Override
			public void succ2(Message msg) {
				 
			}

			@Override
			public void succ(Message msg) {
				Object obj = msg.obj;
				try {
					// Any parse failure is caught below and only printed; setData is then skipped,
					// so the screen keeps what it showed.
					if (obj != null) {
						JSONObject jo = JSONObject.parseObject(msg.obj.toString());
						if(jo.containsKey("incomeInfo")){
							incomeInfo = JSONObject.parseObject(jo.getJSONObject("incomeInfo").toJSONString(),IncomeInfoBean.class);
						}
						if(jo.containsKey("incomeDetailList")){
							JSONArray joList = jo.getJSONArray("incomeDetailList");
							
							incomeDetailList = JSONObject.parseArray(jo.getJSONArray("incomeDetailList").toJSONString(),
									IncomeDetailListBean.class);
							// lessonList is read whenever incomeDetailList exists, so a reply
							// carrying one key without the other throws into the catch.
							lessonList = JSONObject.parseArray(jo.getJSONArray("lessonList").toJSONString(),
									LessonListBean.class);

							incomeList.clear();
							// joList and incomeDetailList come from the same array, so index i
							// matches in both. Only each day's first income row gets the day's
							// date and lessonDay. For example, a day with three incomes adds three
							// rows, and only the first carries the day fields.
							for (int i = 0; i < joList.size(); i++) {
								JSONObject jo_item = (JSONObject) joList.get(i);
								if (jo_item.containsKey("incomeList")) {
									List<IncomeListBean> dayIncomeList = JSONObject.parseArray(jo_item.getJSONArray("incomeList").toString(),
											IncomeListBean.class);
									
									dayIncomeList.get(0).setDate(incomeDetailList.get(i).getDate());
									dayIncomeList.get(0).setLessonDay(incomeDetailList.get(i).getLessonDay());
									incomeList.addAll(dayIncomeList);
								}
							}
							setData();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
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
	
	private void save(){
		Intent intent = new Intent(this, WebViewActivity.class);
		intent.putExtra("title", "收入详情规则");
		intent.putExtra("url", "http://www.app.example/mobile/income_rule/rule.html");
		startActivity(intent);
		
		
		
	}

	protected void setData() {
		// The month title is updated even when the list is empty.
		tv_month.setText(DateUtil.getDateYyyyMM(date, "yyyy年MM月"));
		// A non-empty list gets a fresh adapter along with lessonList. An empty one clears the
		// adapter, so the previous month's rows disappear, and passes the empty-month message to
		// viewLoadingTools.
		if(incomeList !=null && incomeList.size()>0){
			viewLoadingTools.showLoadingDig(4, null);
			incomeAdp = new CourseDetailAdapter(this, incomeList,lessonList);
			lv_course.setAdapter(incomeAdp);
		}else{
			lv_course.setAdapter(null);
			viewLoadingTools.showLoadingDig(2, "本月还没有产生课时噢");
		}
	}
	
	private void initView() {

		lastBtn = (Button) findViewById(R.id.lastBtn);
		nextBtn = (Button) findViewById(R.id.nextBtn);
		tv_month = (TextView) findViewById(R.id.tv_month);
		lv_course = (ListView) findViewById(R.id.lv_allcourse_detail);
		
		saveTV = (ImageView) findViewById(R.id.saveTV);
		saveTV.setVisibility(View.GONE);
		lastBtn.setOnClickListener(this);
		nextBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lastBtn:
			// date is moved one month through DateUtil.getMonthAdd before the request, so it
			// already holds the new month even if the request fails. These later loads show the
			// progress dialog because firstLoading is already false.
			date = DateUtil.getMonthAdd(date,-1);
			initData(DateUtil.getDateYyyyMM(date, "yyyyMM"));
			break;
		case R.id.nextBtn:
			date = DateUtil.getMonthAdd(date,1);
			initData(DateUtil.getDateYyyyMM(date, "yyyyMM"));
			break;
		case R.id.saveTV:
			save();
			break;

		default:
			break;
		}
	}

	private void initLoadingView() {
			 
		loadingRL = (RelativeLayout) findViewById(R.id.loadingRL);
		viewLoadingTools = new ViewLoadingTools(this, loadingRL);
		viewLoadingTools.setOnReloadDataListener(this);
	}

	@Override
	public void onReload() {
		// Retries the month currently held in date.
		initData(DateUtil.getDateYyyyMM(date,"yyyyMM"));
	}
	
}
