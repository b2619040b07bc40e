/*
 * Shows a chosen student's course table as five week pages in a vertical pager and moves through
 * time by reloading. onCreate reads uid and the student name from the intent and, for a positive
 * uid, requests five weeks with mondayOfCurTimeTab sent as the first Monday. The handler parses
 * the courseTable array from the answer, and drawCourseTable turns it into pages, rebuilds the
 * adapter and centres on page 2. Reaching page 0 or 4 shifts mondayOfCurTimeTab by fourteen days
 * and requests again, guarded by isLoadingCourse. A failed paging answer shifts it back, and the
 * today controls reset it to this week's Monday.
 */
package com.talretec.uplus_t;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.talretec.uplus_t.adapter.VerticalViewPagerClassTableAdp;
import com.talretec.uplus_t.model.CourseTableBean;
import com.talretec.uplus_t.model.CourseTablePageBean;
import com.talretec.uplus_t.model.CourseTableRowBean;
import com.talretec.uplus_t.util.ClassTableUtil;
import com.talretec.uplus_t.util.DateUtil;
import com.talretec.uplus_t.util.LogUtil;
import com.talretec.uplus_t.util.SubmitRequestThread;
import com.talretec.uplus_t.view.HorizontalListView;
import com.talretec.verticalviewpager.VerticalViewPager;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StudentCourseTableActivity extends BaseActivity implements View.OnClickListener {

	private static final String URL_GET_MY_COURSE_TAB = Constants.API_URL + "/me/course/table";
	/**
	 * Index of the middle page among the five; edge pages 0 and 4 are two pages away from it.
	 */
	private static final int COURSE_TABLE_MIDDLE_POSITION = 2;
    private static final int CLASS_TABLE_LOAD_WEEK_COUNT = 5;
	/**
	 * The five page views are inflated once and handed to every adapter built in drawCourseTable.
	 */
	private VerticalViewPager classTableVVP;
	private HorizontalListView detailHorListView;
	private List<View> vvpTabList;
	private TextView goBackTodayTV;
	private ImageView goBackTodayIV;

	private int uid = 0;
	private String studentName = null;
	/**
	 * Set when a paging reload starts and cleared when its answer arrives; while it is true,
	 * reaching an edge page does not start another request.
	 */
	private boolean isLoadingCourse = false;
	private VerticalViewPagerClassTableAdp classTableAdp = null;
	/**
	 * Anchor of the loaded window, sent as the first parameter; paging moves it in steps of
	 * fourteen days.
	 */
	private Date mondayOfCurTimeTab = DateUtil.getMondayFromDate(new Date());
	private UplusHandler mHandler = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.index_tab1_student_course_table);

		findView();
		initHandler();
		Intent intent = getIntent();
		uid = intent.getIntExtra("uid", 0);
		studentName = intent.getStringExtra("studentName");
		initActivityTitle(studentName == null ? "学生课表" : studentName + "的课表");

		// Without a positive uid nothing is requested and the pager stays empty.
		if (uid > 0) {
			getCourseTable(mondayOfCurTimeTab);
		}
	}

	private void initHandler() {
		mHandler = new UplusHandler(this, dig) {
			@Override
			public void handleMessage(Message msg) {
				// 翻页请求失败时退回原来的周，到达边缘页时可再次翻页
				if (msg.what != 0 && isLoadingCourse) {
					// Undoes the paging shift: page 0 had moved the anchor back 14 days, so 14 are
					// added, and a shift from page 4 is undone with -14. The initial load and the
					// today reload never set isLoadingCourse, so they are not reverted here.
					mondayOfCurTimeTab = DateUtil.addDaysToDate(mondayOfCurTimeTab, classTableVVP.getCurrentItem() == 0 ? 14 : -14);
					isLoadingCourse = false;
				}
				super.handleMessage(msg);
			}

			@Override
			public void succ(Message msg) {
				// Clears the guard so the next edge page can start another reload.
				isLoadingCourse = false;
				List<CourseTableBean> elementlist = null;
				if (msg.obj != null && msg.obj.toString().contains("courseTable")) {
					try {
						JSONObject js = JSONObject.parseObject(msg.obj.toString());
						// If parsing throws, elementlist stays null and the draw below still runs
						// with null.
						if (js.containsKey("courseTable"))
							elementlist = JSONArray.parseArray(js.getJSONArray("courseTable").toString(), CourseTableBean.class);
					} catch (Exception e) {
						e.printStackTrace();
					}
					drawCourseTable(elementlist);
				} else {
					drawCourseTable(elementlist);
				}
			}

			@Override
			public void relogin(Message msg) {
			}

			@Override
			public void succ2(Message msg) {
			}

			@Override
			public void otherBis(Message msg) {
			}

			@Override
			public void succ3(Message msg) {
			}

			@Override
			public void succ_pn(Message msg) {

			}
		};
	}

	private void findView() {
		classTableVVP = (VerticalViewPager) findViewById(R.id.classTableVVP);
		detailHorListView = (HorizontalListView) findViewById(R.id.classHLV);
        vvpTabList = new ArrayList<View>(CLASS_TABLE_LOAD_WEEK_COUNT);
        LayoutInflater inflater = getLayoutInflater();
        View child0 = inflater.inflate(R.layout.index_tab1_week_page, null);
        View child1 = inflater.inflate(R.layout.index_tab1_week_page, null);
        View child2 = inflater.inflate(R.layout.index_tab1_week_page, null);
        View child3 = inflater.inflate(R.layout.index_tab1_week_page, null);
        View child4 = inflater.inflate(R.layout.index_tab1_week_page, null);
        vvpTabList.add(child0);
        vvpTabList.add(child1);
        vvpTabList.add(child2);
        vvpTabList.add(child3);
        vvpTabList.add(child4);
		goBackTodayTV = (TextView) findViewById(R.id.gobackTodayTV);
		goBackTodayIV = (ImageView) findViewById(R.id.gotoIV);
		goBackTodayTV.setOnClickListener(this);
		goBackTodayIV.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.gobackTodayTV:
				// Nothing to do when the anchor is already this week's Monday, compared by
				// millisecond value.
				if (mondayOfCurTimeTab.getTime() == DateUtil.getMondayFromDate(new Date()).getTime()) {
				} else {
					mondayOfCurTimeTab = DateUtil.getMondayFromDate(new Date());
					getCourseTable(mondayOfCurTimeTab);
				}
				break;
			// Same reset as the text control, so either control returns to the current week.
			case R.id.gotoIV:
				if (mondayOfCurTimeTab.getTime() == DateUtil.getMondayFromDate(new Date()).getTime()) {
				} else {
					mondayOfCurTimeTab = DateUtil.getMondayFromDate(new Date());
					getCourseTable(mondayOfCurTimeTab);
				}
				break;
            default:
                break;
		}
	}

	private void getCourseTable(Date d) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", uid + "");
		params.put("first", DateUtil.getMondayStrFromDate(d));
		// Requests as many weeks as there are pager pages, so each week maps to one of the five
		// page views.
		params.put("weekCount", "" + CLASS_TABLE_LOAD_WEEK_COUNT);
		SubmitRequestThread thread1 = new SubmitRequestThread(this, 2,
				URL_GET_MY_COURSE_TAB, TAG, mHandler, params, 1);
		// The dialog is shown before the thread starts.
		dig.show();
		thread1.start();
	}

	private void drawCourseTable(List<CourseTableBean> elementlist) {
		// Row skeleton for the window is built from the current anchor, so the anchor must already
		// hold the new value when the answer arrives.
		List<CourseTableRowBean> classTableList = ClassTableUtil.initClassRowList(mondayOfCurTimeTab, CLASS_TABLE_LOAD_WEEK_COUNT);
		List<CourseTablePageBean> classPageList = ClassTableUtil.groupCourseRowsBeanToPages(ClassTableUtil.groupCourseTableBeanByDate(classTableList, elementlist), CLASS_TABLE_LOAD_WEEK_COUNT);
		// With no pages the previous adapter and page stay as they are.
		if (classPageList == null || classPageList.size() == 0)
			return;
		if (classTableAdp == null) {
			classTableAdp = new VerticalViewPagerClassTableAdp(vvpTabList, classPageList, classTableVVP, this, detailHorListView);
			classTableAdp.setIsWatchStdCourseTable(true);
			classTableVVP.setAdapter(classTableAdp);
		} else {
			// The adapter is detached and rebuilt rather than updated, so the same five views get
			// the new page data.
			classTableVVP.setAdapter(null);
			classTableAdp = null;
			classTableAdp = new VerticalViewPagerClassTableAdp(vvpTabList, classPageList, classTableVVP, this, detailHorListView);
			classTableAdp.setIsWatchStdCourseTable(true);
			classTableVVP.setAdapter(classTableAdp);
		}
		// Recentring means one more edge page in either direction reaches the next reload.
		classTableVVP.setCurrentItem(COURSE_TABLE_MIDDLE_POSITION, true);
		classTableVVP.setOnPageChangeListener(new VerticalViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int newTabId) {
				// Example: from page 2, scrolling up twice lands on page 0, the anchor moves back
				// 14 days and the reload recentres on page 2. While a reload is pending, further
				// edge hits are ignored.
				if (newTabId == 0 && !isLoadingCourse) {
					isLoadingCourse = true;
					mondayOfCurTimeTab = DateUtil.addDaysToDate(mondayOfCurTimeTab, -14);
					getCourseTable(mondayOfCurTimeTab);
					LogUtil.i(TAG, "顶部部翻页成功");
				} else if (newTabId == 4 && !isLoadingCourse) {
					isLoadingCourse = true;
					mondayOfCurTimeTab = DateUtil.addDaysToDate(mondayOfCurTimeTab, 14);
					getCourseTable(mondayOfCurTimeTab);
					LogUtil.i(TAG, "底部部翻页成功");
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}
}
