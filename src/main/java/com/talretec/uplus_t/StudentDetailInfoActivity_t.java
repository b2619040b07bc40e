/*
 * Shows a teacher the detail page for one student: the profile, up to two course orders and up to
 * three recent lesson records. onCreate binds the views and creates the loading view and the
 * response handler. If the device is online, getStDetail then posts tid and studentUid on a
 * SubmitRequestThread, and the result comes back to that handler. The handler's succ parses the
 * JSON into the shared fields sbt, obList and ucbList, then calls setData, which fills the page or
 * shows the failed state. The click handlers and onReload read the same fields, so their actions
 * only go ahead once a response has set sbt.
 */
package com.talretec.uplus_t;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.talretec.uplus_t.model.OrderBean_ST_T;
import com.talretec.uplus_t.model.StudentBean_T;
import com.talretec.uplus_t.model.UserCourseBean_T;
import com.talretec.uplus_t.util.CommTools;
import com.talretec.uplus_t.util.MobileState;
import com.talretec.uplus_t.util.SubmitRequestThread;
import com.talretec.uplus_t.util.ToastUtil;
import com.talretec.uplus_t.view.ViewLoadingTools;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StudentDetailInfoActivity_t extends BaseActivity implements View.OnClickListener,ViewLoadingTools.OnReloadDataListener{
	
	/**
	 * Endpoint for the student detail request, built by appending the path to Constants.API_URL;
	 * only getStDetail sends to it.
	 */
	private static final String URL = Constants.API_URL + "/t/student/info";
	
	private LinearLayout ll_teachTop3;
	
	private RelativeLayout loadingRL;
	private TextView loadingTV;
	private ImageView loadingIV;
	private TextView reloadingTV;
	private ViewLoadingTools viewLoadingTools;
	private LinearLayout ll_st_detail;
	private RelativeLayout allCourseTitleRL;
	private RelativeLayout teachTop3RL;
	
	private RelativeLayout rl_st_coursedetail1,rl_st_coursedetail2,rl_st_coursedetail3;
	private TextView tv_st_date1,st_remark1,st_attence1;
	private TextView tv_st_date2,st_remark2,st_attence2;
	private TextView tv_st_date3,st_remark3,st_attence3;
	
	private TextView tv_st_name,tv_st_school,tv_st_grade,tv_st_place;
	private RelativeLayout rl_course_1,rl_course_2;
	private TextView tv_st_coursename,tv_st_remind,tv_st_ratio,tv_course_time;
	private TextView tv_st_coursename2,tv_st_remind2,tv_st_ratio2,tv_course_time2;
	private View line;
	
	/**
	 * Created in initHandler; getStDetail passes whatever this holds to the request thread, so
	 * initHandler has to run before any request is made.
	 */
	private UplusHandler mHandler = null;
	private AnimationDrawable firstLoadAnim = null;
	
	/**
	 * Reused across requests; each getStDetail call overwrites the same two keys, so a reload
	 * sends the values read from the launching intent again.
	 */
	private Map<String,String> params = new HashMap<String,String>();
	
	private String tid,studentUid;
	
	/**
	 * These three fields are written only by the handler's succ and never cleared, so a response
	 * that lacks a key leaves the earlier value (or null) in place for setData and the click
	 * handlers.
	 */
	private List<UserCourseBean_T> ucbList;
	private List<OrderBean_ST_T> obList;
	private StudentBean_T sbt;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_st_detail);
		initActivityTitle("学生信息");
		// Either extra may be missing from the intent, in which case null is what goes into the
		// request parameters.
		tid = getIntent().getStringExtra("tid");
		studentUid = getIntent().getStringExtra("studentUid");
		findView();
		// Must come before the network check below, because the offline branch uses
		// viewLoadingTools straight away.
		initLoadingView();
		// Must come before getStDetail, which hands mHandler to the request thread when it builds
		// it.
		initHandler();
		if(MobileState.checkNetworking(this)){
			getStDetail();
		}else{
			// 3: no-network state of the loading view
			viewLoadingTools.showLoadingDig(3,"网络不给力，请检查设置");
		}
	}

	private void initHandler() {
		// succ handles a successful body, otherBis shows a toast only for what == 1, and relogin
		// sends the user to the login screen; succ2, succ3 and succ_pn do nothing on this page.
		mHandler = new UplusHandler(StudentDetailInfoActivity_t.this,dig) {
			
			@Override
			public void succ(Message msg) {
				String json = "";
				// A null payload is turned into an empty string so that toString is never called
				// on null.
				if(msg.obj == null){
					json = "";
				}else{
					json = msg.obj.toString();
				}
				// Any exception while parsing, including one from an empty or malformed payload,
				// is caught and printed, and setData still runs; if sbt was never set, it then
				// shows the failed state.
				try {
					JSONObject jo = JSONObject.parseObject(json);
					// Each key is optional: a missing key leaves the matching field untouched
					// instead of clearing it.
					if(jo.containsKey("userCourseList")){
						ucbList = JSONObject.parseArray(jo.getJSONArray("userCourseList").toString(), UserCourseBean_T.class);
					}
					if(jo.containsKey("orderList")){
						obList = JSONObject.parseArray(jo.getJSONArray("orderList").toString(), OrderBean_ST_T.class);
					}
					if(jo.containsKey("user")){
						sbt = JSONObject.parseObject(jo.getString("user"),StudentBean_T.class);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				setData();
			}
			
			@Override
			public void otherBis(Message msg) {
				// Only what == 1 produces a failure toast; other codes pass silently and the
				// loading view stays as it was.
				if(msg.what == 1){
					ToastUtil.showShort(StudentDetailInfoActivity_t.this, "查询失败");
				}
			}
			
			@Override
			public void succ2(Message msg) {
				
			}
			@Override
			public void succ3(Message msg) {
				
			}
			@Override
			public void relogin(Message msg) {
				gotoLogin();
			}
			@Override
			public void succ_pn(Message msg) {}
		};
	}

	@SuppressLint("NewApi")
	protected void setData() {
		if(sbt != null){
			// The name falls back to the phone number when the real name is null or an empty
			// string.
			if (sbt.getRealName() != null && !sbt.getRealName().equals("")) {
				tv_st_name.setText(sbt.getRealName() );
			}else{
				tv_st_name.setText(sbt.getPhone() );
			}
			tv_st_school.setText(sbt.getUserSchool());
			tv_st_grade.setText(sbt.getUserClass());
			tv_st_place.setText(sbt.getAddFamily());
		}else{
			// 2: load-failed state of the loading view
			viewLoadingTools.showLoadingDig(2,"出错啦！请稍后再试......");
			return;
		}
		rl_course_1.setVisibility(View.GONE);line.setVisibility(View.GONE);rl_course_2.setVisibility(View.GONE);
		// A null or empty order list leaves both rows and the divider hidden. Only the first two
		// orders are ever displayed; any further orders are ignored.
		if(obList!=null&&obList.size()!=0){
			if(obList.size()==1){
				OrderBean_ST_T ob1 = obList.get(0);
				rl_course_1.setVisibility(View.VISIBLE);
				tv_st_coursename.setText( ob1.getGrade() + ob1.getSname());
				// The remind label appears only when getReorder returns exactly "1"; any other
				// string hides it.
				if(ob1.getReorder().equals("1")){
					tv_st_remind.setVisibility(View.VISIBLE);
				}else{
					tv_st_remind.setVisibility(View.GONE);
				}
				// Builds HTML so that only the used count is coloured. For example, usedLesson 3
				// and totalLesson 10 give "<font color=#ED514E>3</font>/10", which shows as 3/10
				// with the 3 in that colour.
				String ratio = "<font color=#ED514E>"+ ob1.getUsedLesson() +"</font>/"+ob1.getTotalLesson();
				tv_st_ratio.setText(Html.fromHtml(ratio));
				tv_course_time.setText(ob1.getLessonTime());
			}else{
				// With two or more orders, both rows and the divider line between them become
				// visible.
				rl_course_1.setVisibility(View.VISIBLE);line.setVisibility(View.VISIBLE);rl_course_2.setVisibility(View.VISIBLE);
				OrderBean_ST_T ob1 = obList.get(0);
				tv_st_coursename.setText( ob1.getGrade() + ob1.getSname());
				if(ob1.getReorder().equals("1")){
					tv_st_remind.setVisibility(View.VISIBLE);
				}else{
					tv_st_remind.setVisibility(View.GONE);
				}
				String ratio = "<font color=#ED514E>"+ ob1.getUsedLesson() +"</font>/"+ob1.getTotalLesson();
				tv_st_ratio.setText(Html.fromHtml(ratio));
				tv_course_time.setText(ob1.getLessonTime());
				
				
				OrderBean_ST_T ob2 = obList.get(1);
				tv_st_coursename2.setText( ob2.getGrade() + ob2.getSname());
				if(ob2.getReorder().equals("1")){
					tv_st_remind2.setVisibility(View.VISIBLE);
				}else{
					tv_st_remind2.setVisibility(View.GONE);
				}
				String ratio2 = "<font color=#ED514E>"+ ob2.getUsedLesson() +"</font>/"+ob2.getTotalLesson();
				tv_st_ratio2.setText(Html.fromHtml(ratio2));
				tv_course_time2.setText(ob2.getLessonTime());
			}
		}
		
		// All three lesson rows start hidden, so each branch below only has to reveal the rows it
		// fills.
		rl_st_coursedetail1.setVisibility(View.GONE);rl_st_coursedetail2.setVisibility(View.GONE);rl_st_coursedetail3.setVisibility(View.GONE);
		// A null lesson list skips this whole section, and ll_teachTop3 keeps whatever visibility
		// it already had.
		if(ucbList!=null){
			if(ucbList.size()==0){
				// An empty list hides the whole lesson block, including its title row.
				ll_teachTop3.setVisibility(View.GONE);
			}else if(ucbList.size()==1){
				rl_st_coursedetail1.setVisibility(View.VISIBLE);
				UserCourseBean_T ucb1 = ucbList.get(0);
				// The date and the course name are joined by six spaces into one label.
				String courseDate1 = ucb1.getCourseDate()+"      "+ucb1.getCourseName();
				tv_st_date1.setText(courseDate1);
				// CommTools gets selector 1 for the attendance status here and selector 2 for the
				// evaluation status below. teachLog_showRedColor, called with the same selector,
				// picks either the highlighted style (bg_st_remark background, red text) or the
				// plain style (transparent background, gray_a0 text). Each branch sets both the
				// background and the colour, so a view keeps no leftover style from an earlier
				// render.
				st_attence1.setText(CommTools.teachLog_getStatuInfo(1, ucb1.getUserCourseStatus()));
				if(CommTools.teachLog_showRedColor(1, ucb1.getUserCourseStatus())){
					st_attence1.setBackgroundResource(R.drawable.bg_st_remark);
					st_attence1.setTextColor(getResources().getColor(R.color.red));
				}else{
					st_attence1.setBackgroundColor(getResources().getColor(R.color.transparent));
					st_attence1.setTextColor(getResources().getColor(R.color.gray_a0));
				}
				st_remark1.setText(CommTools.teachLog_getStatuInfo(2, ucb1.getEvaluateStatus()));
				if(CommTools.teachLog_showRedColor(2, ucb1.getEvaluateStatus())){
					st_remark1.setBackgroundResource(R.drawable.bg_st_remark);
					st_remark1.setTextColor(getResources().getColor(R.color.red));
				}else{
					st_remark1.setBackgroundColor(getResources().getColor(R.color.transparent));
					st_remark1.setTextColor(getResources().getColor(R.color.gray_a0));
				}
			}else if(ucbList.size()==2){
				// Two records: the first row is rendered the same way as in the single case, then
				// the same steps are repeated for the second row.
				rl_st_coursedetail1.setVisibility(View.VISIBLE);
				UserCourseBean_T ucb1 = ucbList.get(0);
				String courseDate1 = ucb1.getCourseDate()+"      "+ucb1.getCourseName();
				tv_st_date1.setText(courseDate1);
				st_attence1.setText(CommTools.teachLog_getStatuInfo(1, ucb1.getUserCourseStatus()));
				if(CommTools.teachLog_showRedColor(1, ucb1.getUserCourseStatus())){
					st_attence1.setBackgroundResource(R.drawable.bg_st_remark);
					st_attence1.setTextColor(getResources().getColor(R.color.red));
				}else{
					st_attence1.setBackgroundColor(getResources().getColor(R.color.transparent));
					st_attence1.setTextColor(getResources().getColor(R.color.gray_a0));
				}
				st_remark1.setText(CommTools.teachLog_getStatuInfo(2, ucb1.getEvaluateStatus()));
				if(CommTools.teachLog_showRedColor(2, ucb1.getEvaluateStatus())){
					st_remark1.setBackgroundResource(R.drawable.bg_st_remark);
					st_remark1.setTextColor(getResources().getColor(R.color.red));
				}else{
					st_remark1.setBackgroundColor(getResources().getColor(R.color.transparent));
					st_remark1.setTextColor(getResources().getColor(R.color.gray_a0));
				}
				rl_st_coursedetail2.setVisibility(View.VISIBLE);
				UserCourseBean_T ucb2 = ucbList.get(1);
				String courseDate2 = ucb2.getCourseDate()+"      "+ucb2.getCourseName();
				tv_st_date2.setText(courseDate2);
				st_attence2.setText(CommTools.teachLog_getStatuInfo(1, ucb2.getUserCourseStatus()));
				if(CommTools.teachLog_showRedColor(1, ucb2.getUserCourseStatus())){
					st_attence2.setBackgroundResource(R.drawable.bg_st_remark);
					st_attence2.setTextColor(getResources().getColor(R.color.red));
				}else{
					st_attence2.setBackgroundColor(getResources().getColor(R.color.transparent));
					st_attence2.setTextColor(getResources().getColor(R.color.gray_a0));
				}
				st_remark2.setText(CommTools.teachLog_getStatuInfo(2, ucb2.getEvaluateStatus()));
				if(CommTools.teachLog_showRedColor(2, ucb2.getEvaluateStatus())){
					st_remark2.setBackgroundResource(R.drawable.bg_st_remark);
					st_remark2.setTextColor(getResources().getColor(R.color.red));
				}else{
					st_remark2.setBackgroundColor(getResources().getColor(R.color.transparent));
					st_remark2.setTextColor(getResources().getColor(R.color.gray_a0));
				}
			} else{
				// Three or more records: only the first three are rendered, each with the same
				// attendance and evaluation styling; later entries are ignored.
				rl_st_coursedetail1.setVisibility(View.VISIBLE);
				UserCourseBean_T ucb1 = ucbList.get(0);
				String courseDate1 = ucb1.getCourseDate() + "      " + ucb1.getCourseName();
				tv_st_date1.setText(courseDate1);
				st_attence1.setText(CommTools.teachLog_getStatuInfo(1, ucb1.getUserCourseStatus()));
				if(CommTools.teachLog_showRedColor(1, ucb1.getUserCourseStatus())){
					st_attence1.setBackgroundResource(R.drawable.bg_st_remark);
					st_attence1.setTextColor(getResources().getColor(R.color.red));
				}else{
					st_attence1.setBackgroundColor(getResources().getColor(R.color.transparent));
					st_attence1.setTextColor(getResources().getColor(R.color.gray_a0));
				}
				st_remark1.setText(CommTools.teachLog_getStatuInfo(2, ucb1.getEvaluateStatus()));
				if(CommTools.teachLog_showRedColor(2, ucb1.getEvaluateStatus())){
					st_remark1.setBackgroundResource(R.drawable.bg_st_remark);
					st_remark1.setTextColor(getResources().getColor(R.color.red));
				}else{
					st_remark1.setBackgroundColor(getResources().getColor(R.color.transparent));
					st_remark1.setTextColor(getResources().getColor(R.color.gray_a0));
				}
				rl_st_coursedetail2.setVisibility(View.VISIBLE);
				UserCourseBean_T ucb2 = ucbList.get(1);
				String courseDate2 = ucb2.getCourseDate() + "      " + ucb2.getCourseName();
				tv_st_date2.setText(courseDate2);
				st_attence2.setText(CommTools.teachLog_getStatuInfo(1, ucb2.getUserCourseStatus()));
				if(CommTools.teachLog_showRedColor(1, ucb2.getUserCourseStatus())){
					st_attence2.setBackgroundResource(R.drawable.bg_st_remark);
					st_attence2.setTextColor(getResources().getColor(R.color.red));
				}else{
					st_attence2.setBackgroundColor(getResources().getColor(R.color.transparent));
					st_attence2.setTextColor(getResources().getColor(R.color.gray_a0));
				}
				st_remark2.setText(CommTools.teachLog_getStatuInfo(2, ucb2.getEvaluateStatus()));
				if(CommTools.teachLog_showRedColor(2, ucb2.getEvaluateStatus())){
					st_remark2.setBackgroundResource(R.drawable.bg_st_remark);
					st_remark2.setTextColor(getResources().getColor(R.color.red));
				}else{
					st_remark2.setBackgroundColor(getResources().getColor(R.color.transparent));
					st_remark2.setTextColor(getResources().getColor(R.color.gray_a0));
				}
				rl_st_coursedetail3.setVisibility(View.VISIBLE);
				UserCourseBean_T ucb3 = ucbList.get(2);
				String courseDate3 = ucb3.getCourseDate() + "      " + ucb3.getCourseName();
				tv_st_date3.setText(courseDate3);
				st_attence3.setText(CommTools.teachLog_getStatuInfo(1, ucb3.getUserCourseStatus()));
				if(CommTools.teachLog_showRedColor(1, ucb3.getUserCourseStatus())){
					st_attence3.setBackgroundResource(R.drawable.bg_st_remark);
					st_attence3.setTextColor(getResources().getColor(R.color.red));
				}else{
					st_attence3.setBackgroundColor(getResources().getColor(R.color.transparent));
					st_attence3.setTextColor(getResources().getColor(R.color.gray_a0));
				}
				st_remark3.setText(CommTools.teachLog_getStatuInfo(2, ucb3.getEvaluateStatus()));
				if(CommTools.teachLog_showRedColor(2, ucb3.getEvaluateStatus())){
					st_remark3.setBackgroundResource(R.drawable.bg_st_remark);
					st_remark3.setTextColor(getResources().getColor(R.color.red));
				}else{
					st_remark3.setBackgroundColor(getResources().getColor(R.color.transparent));
					st_remark3.setTextColor(getResources().getColor(R.color.gray_a0));
				}
			}
		}
		// 4: loading finished, hide the loading view
		viewLoadingTools.showLoadingDig(4,null);
		// The detail container, hidden since findView, is revealed only here, after every section
		// has been filled.
		ll_st_detail.setVisibility(View.VISIBLE);
	}

	private void initLoadingView() {
		// ViewLoadingTools wraps loadingRL; registering this activity as the listener sends its
		// reload action to onReload.
		loadingRL = (RelativeLayout) findViewById(R.id.loadingRL);
		viewLoadingTools = new ViewLoadingTools(this, loadingRL);
		viewLoadingTools.setOnReloadDataListener(this);
	}
	
	private void getStDetail(){
		params.put("tid",tid);
		params.put("studentUid",studentUid);
		// The request runs on its own thread, and its outcome arrives through mHandler's callbacks
		// rather than as a return value.
		SubmitRequestThread thread = new SubmitRequestThread(StudentDetailInfoActivity_t.this,2, URL, TAG, mHandler, params, 1);
		thread.start();
	}
	
	private void findView(){
		ll_teachTop3 = (LinearLayout) findViewById(R.id.ll_teachTop3);
		
		ll_st_detail = (LinearLayout) findViewById(R.id.ll_st_detail);
		// Kept hidden until setData succeeds, so a half-filled page is never visible while loading
		// or after a failure.
		ll_st_detail.setVisibility(View.GONE);
		
		tv_st_name = (TextView) findViewById(R.id.tv_st_name);
		tv_st_school = (TextView) findViewById(R.id.tv_st_school);
		tv_st_grade = (TextView) findViewById(R.id.tv_st_grade);
		tv_st_place = (TextView) findViewById(R.id.tv_st_place);
		rl_course_1 = (RelativeLayout ) findViewById(R.id.rl_coursedetail_1);
		tv_st_coursename = (TextView) findViewById(R.id.tv_st_coursename);
		tv_st_remind = (TextView) findViewById(R.id.tv_st_remind);
		tv_st_ratio = (TextView) findViewById(R.id.tv_st_ratio);
		tv_course_time = (TextView) findViewById(R.id.tv_course_time);
		line = findViewById(R.id.line_st);
		rl_course_2 = (RelativeLayout ) findViewById(R.id.rl_coursedetail_2);
		tv_st_coursename2 = (TextView) findViewById(R.id.tv_st_coursename2);
		tv_st_remind2 = (TextView) findViewById(R.id.tv_st_remind2);
		tv_st_ratio2 = (TextView) findViewById(R.id.tv_st_ratio2);
		tv_course_time2 = (TextView) findViewById(R.id.tv_course_time2);
		
		rl_st_coursedetail1 = (RelativeLayout) findViewById(R.id.rl_st_coursedetail1);
		rl_st_coursedetail2 = (RelativeLayout) findViewById(R.id.rl_st_coursedetail2);
		rl_st_coursedetail3 = (RelativeLayout) findViewById(R.id.rl_st_coursedetail3);
		tv_st_date1 = (TextView) findViewById(R.id.tv_st_date);
		st_remark1 = (TextView) findViewById(R.id.st_remark1);
		st_attence1 = (TextView) findViewById(R.id.st_attence1);
		tv_st_date2 = (TextView) findViewById(R.id.tv_st_date2);
		st_remark2 = (TextView) findViewById(R.id.st_remark2);
		st_attence2 = (TextView) findViewById(R.id.st_attence2);
		tv_st_date3 = (TextView) findViewById(R.id.tv_st_date3);
		st_remark3 = (TextView) findViewById(R.id.st_remark3);
		st_attence3 = (TextView) findViewById(R.id.st_attence3);
		
		allCourseTitleRL = (RelativeLayout) findViewById(R.id.allCourseTitleRL);
		// Both section title rows use this activity's onClick, which tells them apart by view id.
		allCourseTitleRL.setOnClickListener(this);
		
		teachTop3RL = (RelativeLayout) findViewById(R.id.teachTop3RL);
		teachTop3RL.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.allCourseTitleRL:
			// Both destinations need the student's uid, so each one is blocked with a toast until
			// a response has set sbt.
			if(sbt == null){
				ToastUtil.showShort(this, "学生信息不存在");
			}else{
				Intent intent2 = new Intent();
				intent2.putExtra("studentUid", sbt.getUid());
				intent2.setClass(this, AllCourseList_One2OneActivity_t.class);
				startActivity(intent2);
			}
		
			break;
		case R.id.teachTop3RL:
			if(sbt == null){
				ToastUtil.showShort(this, "学生信息不存在");
			}else{
				Intent intent3 = new Intent();
				intent3.putExtra("studentUid", sbt.getUid());
				// Only the lesson log destination receives the extra is121 flag, set to true.
				intent3.putExtra("is121", true);
				intent3.setClass(this, TeachLessonDetailLogActivity_t.class);
				startActivity(intent3);
			}
			
			break;
		default:
			break;
		}
	}
	
	/**
	 * Takes a View so that it can act as a click handler. It passes "uid" and the real name;
	 * unlike the header, the name here is not replaced by the phone number when it is empty.
	 */
	public void gotoClassTable(View view) {
		if(sbt==null){
			ToastUtil.showShort(this, "学生信息加载失败");
			return;
		}
		Intent intent = new Intent();
		intent.putExtra("uid", sbt.getUid());
		intent.putExtra("studentName", sbt.getRealName());
		intent.setClass(this, StudentCourseTableActivity.class);
		startActivity(intent);
	}
	
	public void callStudent(View view) {
		if(sbt == null){
			ToastUtil.showShort(this, "暂无学生电话");
		}else{
			Intent intent = new Intent();
			// On Android, ACTION_CALL places the call directly instead of opening the dialer, and
			// it requires the CALL_PHONE permission.
			intent.setAction(Intent.ACTION_CALL);
			intent.setData(Uri.parse("tel:" + sbt.getPhone()));
			startActivity(intent);
		}
	}
	
	@Override
	public void onReload() {
		getStDetail();
	}
}
