/*
 * Shows one student's details to a teacher. onCreate reads tid and studentUid from the launching
 * intent, binds the views and creates a StudentInfoHandler. If the device is online it sends a
 * request to studentInfoUrl through HttpTask; otherwise it shows a failure overlay with a reload
 * button that can retry the request. fillStudentInfo renders the studentBean, orders and
 * userCourses fields, which nothing in this class assigns, so they must be set before it runs. The
 * content layout stays hidden until fillStudentInfo finishes, and a loading overlay driven by
 * showLoadingState covers the screen meanwhile.
 */
package com.talretec.uplus_t;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talretec.uplus_t.model.OrderBean_ST_T;
import com.talretec.uplus_t.model.StudentBean_T;
import com.talretec.uplus_t.model.UserCourseBean_T;
import com.talretec.uplus_t.util.HttpTask;
import com.talretec.uplus_t.util.NetworkUtil;
import com.talretec.uplus_t.util.TeachLogUtil;
import com.talretec.uplus_t.util.ToastUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StDetailActivity_T extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Endpoint built once from AppConfig.baseUrl when the class loads; later changes to baseUrl do
	 * not affect it.
	 */
	private static final String studentInfoUrl = AppConfig.baseUrl + "/t/student/info";
	
	private LinearLayout contentLayout;
	private LinearLayout teachTop3Container;
	
	/**
	 * Text views for three sections: the student header, up to two order rows (plain and "2"
	 * names), and up to three course rows (1, 2 and 3 names).
	 */
	private  TextView nameText, schoolText, gradeText, placeText, 
							courseNameText, remindText, ratioText, courseTimeText,
							courseName2Text, remind2Text, ratio2Text, 
							courseTime2Text, courseDateText, attendanceText1, remarkText1, 
							courseDate2Text, attendanceText2, remarkText2,
							courseDate3Text, attendance3Text, remark3Text;
    /**
     * Row containers whose visibility fillStudentInfo sets from the number of orders and courses;
     * the teachTop3 and allCourseTitle rows are also click targets.
     */
    private RelativeLayout courseDetail1Layout, courseDetail2Layout, allCourseTitleLayout, 
    						teachTop3Layout, stCourseDetail1Layout, 
    						stCourseDetail2Layout, stCourseDetail3Layout;
    
    private View divider;
    /**
     * Stays null until initLoader runs, and each HttpTask receives this reference, so initLoader
     * must come before any request.
     */
    private BaseHandler handler = null;
 // loading interface fields 
	private RelativeLayout loadingLayout;
	private ImageView loadingImage;
	private TextView loadingText, reloadText;
	/**
	 * Kept so the failure states can stop the animation started by state 1; it is null if no
	 * loading state has been shown yet.
	 */
	private AnimationDrawable loadingAnimation = null;
    private String teachId;
	/**
	 * Raw map reused by every request; put overwrites the same two keys, so retries do not add
	 * entries.
	 */
	private Map requestParams = new HashMap();
	/**
	 * Raw lists: fillStudentInfo casts orders elements to OrderBean_ST_T and userCourses elements
	 * to UserCourseBean_T, so elements of any other type throw ClassCastException there.
	 */
	StudentBean_T studentBean;
	List userCourses;
	List orders;
	private String studentUid;
    private ImageView	telImage;
	
	// show, hide or change loading state
	private void showLoadingState(int state, String loadingStr) {
			// A null or empty message keeps whatever text the overlay showed last.
			if( loadingStr != null && ! loadingStr.equals("") ) {
				loadingText.setText(loadingStr);
			}
			if( state == 1 ) {
				// showing "loading" state
				loadingLayout.setVisibility(View.VISIBLE);
				reloadText.setVisibility(View.GONE);
				loadingImage.setImageResource(R.drawable.loading_frame_anim);
				// The cast relies on loading_frame_anim being a frame animation; the drawable is
				// fetched after setImageResource so start runs on the one actually displayed.
				loadingAnimation = (AnimationDrawable) loadingImage.getDrawable();
				loadingAnimation.start();
			} else if( state == 2 ) {
				// show failed state
				loadingLayout.setVisibility(View.VISIBLE);
				// States 2 and 3 can come before state 1 ever ran, for example when onCreate
				// starts offline and goes straight to state 3, so the animation may be null.
				if( loadingAnimation != null ) loadingAnimation.stop();
				loadingImage.setImageResource(R.drawable.ic_loading_faiiled);
				reloadText.setVisibility(View.GONE);
			}else if( state == 3 ) {
				// show failed state with a reload button
				loadingLayout.setVisibility(View.VISIBLE);
				reloadText.setVisibility(View.VISIBLE);
				if( loadingAnimation != null ) loadingAnimation.stop();
				loadingImage.setImageResource(R.drawable.ic_loading_faiiled);
				// A new listener replaces the previous one each time state 3 is shown.
				reloadText.setOnClickListener(new RetryListener());
			} else {
				// hide the loading view
				loadingLayout.setVisibility(View.GONE);
			}
	}
	
	// retry when failed, for reload while no net or loading failed
	class RetryListener implements View.OnClickListener {
		public void onClick( View v ) {
			// Checks the network again on every tap; when it is still down the overlay stays in
			// state 3 with the same message. The request is sent without first switching the
			// overlay to state 1.
			if( NetworkUtil.checkNetworking(StDetailActivity_T.this) )  {
				requestStudentInfo();
			} else {
				showLoadingState(3, "网络不给力，请检查设置");
			}
		}
	}
	
	// initiate the loader
	private void initLoader() {
		// The activity is passed twice together with uiHandler, which this class never declares
		// and so takes from BaseActivity.
		handler = new StudentInfoHandler(this, this, uiHandler);
	}
	
	
	/**
	 * Must run before showLoadingState is first called, since every state touches these views.
	 */
	private void bindLoadingViews() {
		loadingLayout = (RelativeLayout)findViewById(R.id.loadingRL);
		loadingImage = (ImageView)findViewById(R.id.loadingIV);
		loadingText = (TextView)findViewById(R.id.loadingTV);
		reloadText = (TextView)findViewById(R.id.reloadingTV);
	}
	
	/**
	 *  send a request to refresh student info
	 */
	final void requestStudentInfo() {
		// Values come from the launching intent; if an extra was missing, the key is stored with a
		// null value.
		requestParams.put("tid", teachId);
		requestParams.put("studentUid", studentUid);
		// token is not declared in this class and comes from BaseActivity; the 2 and 1 arguments
		// are passed to HttpTask unchanged.
		HttpTask task = new HttpTask(this, 2,
				studentInfoUrl, token, handler, requestParams, 1);
		task.start();
	}
	 
	 
	
	 
	 
	/**
	 * Looks up every view of the detail layout once; the phone icon gets its click listener later,
	 * in fillStudentInfo.
	 */
	private void bindViews() {
		teachTop3Container = (LinearLayout) findViewById(R.id.ll_teachTop3);
		 
		contentLayout = (LinearLayout) findViewById(R.id.ll_st_detail);
		// Hidden so that empty views are not shown before data arrives; fillStudentInfo makes it
		// visible at the end.
		contentLayout.setVisibility(View.GONE);
		
		 nameText = (TextView) findViewById(R.id.tv_st_name);
		 telImage = (ImageView) findViewById(R.id.ic_tel);
		schoolText =  (TextView) findViewById(R.id.tv_st_school);
		 gradeText =  (TextView) findViewById(R.id.tv_st_grade);
		 placeText =  (TextView) findViewById(R.id.tv_st_place);
		 courseDetail1Layout =  (RelativeLayout) findViewById(R.id.rl_coursedetail_1);
		 courseNameText =  (TextView) findViewById(R.id.tv_st_coursename);
		 remindText =  (TextView) findViewById(R.id.tv_st_remind);
		 ratioText =  (TextView) findViewById(R.id.tv_st_ratio);
		 courseTimeText =  (TextView) findViewById(R.id.tv_course_time);
		 courseDetail2Layout =  (RelativeLayout) findViewById(R.id.rl_coursedetail_2);
		 courseName2Text =  (TextView) findViewById(R.id.tv_st_coursename2);
		 remind2Text =  (TextView) findViewById(R.id.tv_st_remind2);
		 ratio2Text =  (TextView) findViewById(R.id.tv_st_ratio2);
		 courseTime2Text =  (TextView) findViewById(R.id.tv_course_time2);
		 stCourseDetail1Layout =  (RelativeLayout) findViewById(R.id.rl_st_coursedetail1);
		 stCourseDetail2Layout =  (RelativeLayout) findViewById(R.id.rl_st_coursedetail2);
		 stCourseDetail3Layout =  (RelativeLayout) findViewById(R.id.rl_st_coursedetail3);

		 courseDateText =  (TextView) findViewById(R.id.tv_st_date);
		 remarkText1 =  (TextView) findViewById(R.id.st_remark1);
		 attendanceText1 =  (TextView) findViewById(R.id.st_attence1);
		 
		 courseDate2Text =  (TextView) findViewById(R.id.tv_st_date2);
		 remarkText2 =  (TextView) findViewById(R.id.st_remark2);
		 attendanceText2 =  (TextView) findViewById(R.id.st_attence2);
		
		 courseDate3Text =  (TextView) findViewById(R.id.tv_st_date3);
		remark3Text =  (TextView) findViewById(R.id.st_remark3);
		attendance3Text =  (TextView) findViewById(R.id.st_attence3);
		
		 allCourseTitleLayout =  (RelativeLayout) findViewById(R.id.allCourseTitleRL);
		// Both rows route to onClick, which refuses to navigate while studentBean is null.
		allCourseTitleLayout.setOnClickListener(this);
		 teachTop3Layout =  (RelativeLayout) findViewById(R.id.teachTop3RL);
		teachTop3Layout.setOnClickListener(this);
		
		 divider =  findViewById(R.id.line_st);
	}
	
	/**
	 * NewApi is suppressed for View.setBackground, which exists only from API level 16. With a
	 * null studentBean the overlay switches to state 2 and the content stays hidden; otherwise the
	 * header, order and course sections are filled and the overlay is hidden.
	 */
	@SuppressLint("NewApi") protected void fillStudentInfo() {
		 
		if(studentBean != null){

			// Falls back to the phone number when the real name is null or empty.
			if(studentBean.getRealName() != null && !studentBean.getRealName().equals("")){
				nameText.setText(studentBean.getRealName());
			}else{
				nameText.setText(studentBean.getPhone());
			}

			// The call listener is attached only after studentBean is known to be non-null, which
			// the ic_tel case in onClick depends on.
			telImage.setOnClickListener(this);
			schoolText.setText(studentBean.getUserSchool());
			// Grade and class are joined with no separator.
			gradeText.setText(studentBean.getUserGrade() + studentBean.getUserClass());
			placeText.setText(studentBean.getAddFamily());
		 
		
		}else {
			showLoadingState(2,"出错啦！请稍后再试......");
			return;
		}
		
		
		//我的订单信息
		courseDetail1Layout.setVisibility(View.GONE);
		divider.setVisibility(View.GONE);
		courseDetail2Layout.setVisibility(View.GONE);
		// One order fills the first row; two or more fill both rows and show the divider between
		// them, and orders past the second are not shown.
		if(orders != null && orders.size()!=0){
			if(orders.size() == 1){
		
				OrderBean_ST_T order =  (OrderBean_ST_T) orders.get(0);
				courseDetail1Layout.setVisibility(View.VISIBLE);
				courseNameText.setText(order.getGrade() +order.getSname());
			 	// Only the exact string "1" shows the reminder label.
			 	if(order.getReorder().equals("1")){
		 	 
			 		remindText.setVisibility(View.VISIBLE);
			 	}else{
			 	 
			 		remindText.setVisibility(View.GONE);	
			 	}
			 	 
		 		// Used lessons appear in red before the slash: 3 used of 10 gives "<font
		 		// color=#ED514E>3</font>/10", which is rendered as a red 3 followed by /10.
		 		String orderHtml = "<font color=#ED514E>"+order.getUsedLesson()+"</font>/"+order.getTotalLesson();
			 	ratioText.setText(Html.fromHtml(orderHtml));	
			 	courseTimeText.setText(order.getLessonTime());
				
			}else{
				courseDetail1Layout.setVisibility(View.VISIBLE);
				divider.setVisibility(View.VISIBLE);
				courseDetail2Layout.setVisibility(View.VISIBLE);
				OrderBean_ST_T order =  (OrderBean_ST_T) orders.get(0);
				courseNameText.setText(order.getGrade() +order.getSname());
			 	if(order.getReorder().equals("1")){

			 		remindText.setVisibility(View.VISIBLE);
			 	}else{
			 	 
			 		remindText.setVisibility(View.GONE);	
			 	}
		 		String orderHtml = "<font color=#ED514E>"+order.getUsedLesson()+"</font>/"+order.getTotalLesson();
			 	ratioText.setText(Html.fromHtml(orderHtml));	
			 	courseTimeText.setText(order.getLessonTime());
				
				OrderBean_ST_T order2 =  (OrderBean_ST_T) orders.get(1);
				 
				courseName2Text.setText(order2.getGrade() +order2.getSname());
			 	if(order2.getReorder().equals("1")){

			 		remind2Text.setVisibility(View.VISIBLE);
			 	}else{
			 	 
			 		remind2Text.setVisibility(View.GONE);	
			 	}
		 		String orderHtml2 = "<font color=#ED514E>"+order2.getUsedLesson()+"</font>/"+order2.getTotalLesson();
			 	ratio2Text.setText(Html.fromHtml(orderHtml2));	
			 	courseTime2Text.setText(order2.getLessonTime());
				
				
			}
		}
		
		//学员课程信息
		stCourseDetail1Layout.setVisibility(View.GONE);
		stCourseDetail2Layout.setVisibility(View.GONE);
		stCourseDetail3Layout.setVisibility(View.GONE);
		// A null list leaves teachTop3Container as it was; an empty list hides the whole
		// container, and no branch here makes it visible again.
		if(userCourses != null){
			if(userCourses.size() == 0){
				teachTop3Container.setVisibility(View.GONE);
			}else if(userCourses.size() == 1){
			 
				stCourseDetail1Layout.setVisibility(View.VISIBLE);
				UserCourseBean_T course = (UserCourseBean_T) userCourses.get(0);
				StringBuilder sb = new StringBuilder();
				// Date and course name are separated by six spaces.
				sb.append(course.getCourseDate()).append("      ").append(course.getCourseName());		 
				courseDateText.setText(sb.toString());
				
				// The attendance text uses the course status with category 1; the remark below
				// uses the evaluation status with category 2, and the same category decides
				// whether that label is highlighted.
				attendanceText1.setText(TeachLogUtil.teachLog_getStatuInfo(1, course.getUserCourseStatus()));
				if(TeachLogUtil.teachLog_showRedColor(1, course.getUserCourseStatus())){
					// A highlighted label gets the remark background and red text; the other
					// branch clears the background and turns the text gray, so a label filled
					// again loses any earlier highlight.
					attendanceText1.setBackgroundResource(R.drawable.bg_st_remark);
					attendanceText1.setTextColor(getResources().getColor(R.color.red));
				}else{
					attendanceText1.setBackground(null);
					attendanceText1.setTextColor(getResources().getColor(R.color.gray_a0));
				}
				
				remarkText1.setText(TeachLogUtil.teachLog_getStatuInfo(2, course.getEvaluateStatus()));
				if(TeachLogUtil.teachLog_showRedColor(2, course.getEvaluateStatus())){
					remarkText1.setBackgroundResource(R.drawable.bg_st_remark);
					remarkText1.setTextColor(getResources().getColor(R.color.red));
				}else{
					remarkText1.setBackground(null);
					remarkText1.setTextColor(getResources().getColor(R.color.gray_a0));
				}
			}else if(userCourses.size() == 2){
			 
				stCourseDetail1Layout.setVisibility(View.VISIBLE);
				UserCourseBean_T course = (UserCourseBean_T) userCourses.get(0);
				StringBuilder sb = new StringBuilder();
				sb.append(course.getCourseDate()).append("      ").append(course.getCourseName());		 
				courseDateText.setText(sb.toString());
				
				attendanceText1.setText(TeachLogUtil.teachLog_getStatuInfo(1, course.getUserCourseStatus()));
				if(TeachLogUtil.teachLog_showRedColor(1, course.getUserCourseStatus())){
					attendanceText1.setBackgroundResource(R.drawable.bg_st_remark);
					attendanceText1.setTextColor(getResources().getColor(R.color.red));
				}else{
					attendanceText1.setBackground(null);
					attendanceText1.setTextColor(getResources().getColor(R.color.gray_a0));
				}		
				
				remarkText1.setText(TeachLogUtil.teachLog_getStatuInfo(2, course.getEvaluateStatus()));
				if(TeachLogUtil.teachLog_showRedColor(2, course.getEvaluateStatus())){
					remarkText1.setBackgroundResource(R.drawable.bg_st_remark);
					remarkText1.setTextColor(getResources().getColor(R.color.red));
				}else{
					remarkText1.setBackground(null);
					remarkText1.setTextColor(getResources().getColor(R.color.gray_a0));
				}
		 		
				stCourseDetail2Layout.setVisibility(View.VISIBLE);
				UserCourseBean_T course2 = (UserCourseBean_T) userCourses.get(1);
				StringBuilder sb2 = new StringBuilder();
				sb2.append(course2.getCourseDate()).append("      ").append(course2.getCourseName());
				courseDate2Text.setText(sb2.toString());
				
				attendanceText2.setText(TeachLogUtil.teachLog_getStatuInfo(1, course2.getUserCourseStatus()));
				if(TeachLogUtil.teachLog_showRedColor(1, course2.getUserCourseStatus())){
					attendanceText2.setBackgroundResource(R.drawable.bg_st_remark);
					attendanceText2.setTextColor(getResources().getColor(R.color.red));
				}else{
					attendanceText2.setBackground(null);
					attendanceText2.setTextColor(getResources().getColor(R.color.gray_a0));
				}		
				
				remarkText2.setText(TeachLogUtil.teachLog_getStatuInfo(2, course2.getEvaluateStatus()));
				if(TeachLogUtil.teachLog_showRedColor(2, course2.getEvaluateStatus())){
					remarkText2.setBackgroundResource(R.drawable.bg_st_remark);
					remarkText2.setTextColor(getResources().getColor(R.color.red));
				}else{
					remarkText2.setBackground(null);
					remarkText2.setTextColor(getResources().getColor(R.color.gray_a0));
				}
				
			}
			else{
				stCourseDetail1Layout.setVisibility(View.VISIBLE);
				UserCourseBean_T course = (UserCourseBean_T) userCourses.get(0);
				StringBuilder sb = new StringBuilder();
				sb.append(course.getCourseDate()).append("      ").append(course.getCourseName());		 
				courseDateText.setText(sb.toString());
				
				attendanceText1.setText(TeachLogUtil.teachLog_getStatuInfo(1, course.getUserCourseStatus()));
				if(TeachLogUtil.teachLog_showRedColor(1, course.getUserCourseStatus())){
					attendanceText1.setBackgroundResource(R.drawable.bg_st_remark);
					attendanceText1.setTextColor(getResources().getColor(R.color.red));
				}else{
					attendanceText1.setBackground(null);
					attendanceText1.setTextColor(getResources().getColor(R.color.gray_a0));
				}
				
				remarkText1.setText(TeachLogUtil.teachLog_getStatuInfo(2, course.getEvaluateStatus()));
				if(TeachLogUtil.teachLog_showRedColor(2, course.getEvaluateStatus())){
					remarkText1.setBackgroundResource(R.drawable.bg_st_remark);
					remarkText1.setTextColor(getResources().getColor(R.color.red));
				}else{
					remarkText1.setBackground(null);
					remarkText1.setTextColor(getResources().getColor(R.color.gray_a0));
				}		
		 		
				stCourseDetail2Layout.setVisibility(View.VISIBLE);
				UserCourseBean_T course2 = (UserCourseBean_T) userCourses.get(1);
				StringBuilder sb2 = new StringBuilder();
				sb2.append(course2.getCourseDate()).append("      ").append(course2.getCourseName());
				courseDate2Text.setText(sb2.toString());
				
				attendanceText2.setText(TeachLogUtil.teachLog_getStatuInfo(1, course2.getUserCourseStatus()));
				if(TeachLogUtil.teachLog_showRedColor(1, course2.getUserCourseStatus())){
					attendanceText2.setBackgroundResource(R.drawable.bg_st_remark);
					attendanceText2.setTextColor(getResources().getColor(R.color.red));
				}else{
					attendanceText2.setBackground(null);
					attendanceText2.setTextColor(getResources().getColor(R.color.gray_a0));
				}		
				
				remarkText2.setText(TeachLogUtil.teachLog_getStatuInfo(2, course2.getEvaluateStatus()));
				if(TeachLogUtil.teachLog_showRedColor(2, course2.getEvaluateStatus())){
					remarkText2.setBackgroundResource(R.drawable.bg_st_remark);
					remarkText2.setTextColor(getResources().getColor(R.color.red));
				}else{
					remarkText2.setBackground(null);
					remarkText2.setTextColor(getResources().getColor(R.color.gray_a0));
				}
		
				
				stCourseDetail3Layout.setVisibility(View.VISIBLE);
				UserCourseBean_T course3 = (UserCourseBean_T) userCourses.get(2);
				StringBuilder sb3 = new StringBuilder();
				sb3.append(course3.getCourseDate()).append("      ").append(course3.getCourseName());
				courseDate3Text.setText(sb3.toString());
				
				attendance3Text.setText(TeachLogUtil.teachLog_getStatuInfo(1, course3.getUserCourseStatus()));
				if(TeachLogUtil.teachLog_showRedColor(1, course3.getUserCourseStatus())){
					attendance3Text.setBackgroundResource(R.drawable.bg_st_remark);
					attendance3Text.setTextColor(getResources().getColor(R.color.red));
				}else{
					attendance3Text.setBackground(null);
					attendance3Text.setTextColor(getResources().getColor(R.color.gray_a0));
				}		
				
				remark3Text.setText(TeachLogUtil.teachLog_getStatuInfo(2, course3.getEvaluateStatus()));
				if(TeachLogUtil.teachLog_showRedColor(2, course3.getEvaluateStatus())){
					remark3Text.setBackgroundResource(R.drawable.bg_st_remark);
					remark3Text.setTextColor(getResources().getColor(R.color.red));
				}else{
					remark3Text.setBackground(null);
					remark3Text.setTextColor(getResources().getColor(R.color.gray_a0));
				}
				 
				 
			}
		}
		
		
		// Any state other than 1, 2 or 3 hides the overlay; the content is revealed only after
		// every section has been filled.
		showLoadingState(4, null);
		contentLayout.setVisibility(View.VISIBLE);
	}
	 
	@Override
	public void onClick(View v) {
		 // Dispatches by view id; ids not listed here fall through with no action.
		 switch(v.getId()){
		 	case R.id.ic_tel:
		 		//电话号码
		 		Intent intent = new Intent();
				// ACTION_CALL dials at once rather than opening the dialer, which on Android needs
				// the CALL_PHONE permission.
				intent.setAction("android.intent.action.CALL");
				intent.setData(Uri.parse("tel:" + studentBean.getPhone()));
				StDetailActivity_T.this.startActivity(intent);				
		 		break;
		 	case R.id.allCourseTitleRL:
		 		if(studentBean == null){
		 			
					ToastUtil.showShort(StDetailActivity_T.this, "学生信息不存在");
					return;
				}
				// The uid is sent as an int extra under the key "studentUid".
				int studentUid121 = studentBean.getUid();
				Intent courseintent = new Intent();
				courseintent.putExtra("studentUid", studentUid121);
				courseintent.setClass(StDetailActivity_T.this, Std121AllCourseActivity_t.class);
				startActivity(courseintent);
		 		break;
		 	case R.id.teachTop3RL:
		 		if(studentBean == null){
				 	 
					ToastUtil.showShort(StDetailActivity_T.this, "学生信息不存在");
					return;
				}
				int studentUid = studentBean.getUid();
				Intent topintent = new Intent();
				topintent.putExtra("studentUid", studentUid);
				// Adds the is121 flag set to true; the all-courses screen gets no such extra.
				topintent.putExtra("is121", true);
				topintent.setClass(StDetailActivity_T.this, TeachLessonDetailLogActivity_t.class);
				startActivity(topintent);
				break;
		 }
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout must be set before bindViews and bindLoadingViews look up views, and both
		// must run before a request or a loading state can use them.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_st_detail);
		initActivityTitle("学生信息");
		// Both extras are read as strings; a missing one becomes null and is sent that way in the
		// request.
		teachId = getIntent().getStringExtra("tid");
		studentUid = getIntent().getStringExtra("studentUid");
		bindViews();
		bindLoadingViews();
		initLoader();
		// Starting offline skips the request and shows the reload button, so the first request is
		// then sent by RetryListener.
		if( NetworkUtil.checkNetworking(StDetailActivity_T.this) )  {
			requestStudentInfo();
		} else {
			showLoadingState(3, "网络不给力，请检查设置");
		}
		
	}
	
	

}
