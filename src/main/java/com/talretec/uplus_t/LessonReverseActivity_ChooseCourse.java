/*
 * Lists the teacher's courses to choose from when rescheduling or adding a lesson. onCreate checks
 * the network and, if it is available, requests all courses for the teacher's tid; otherwise it
 * shows an error state. onReload repeats the request when the loading view asks for it. The
 * handler's succ reads "courses" and the "lessonTime" schedule config. When rescheduling, it
 * removes courses whose ocdids are already scheduled, then shows the rest through ChooseCourseAdp.
 * A RESULT_OK returned for REQ_CODE_REVERSE_LESSON is passed straight up to this screen's caller.
 */
package com.talretec.uplus_t;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.talretec.uplus_t.adapter.ChooseCourseAdp;
import com.talretec.uplus_t.model.ChooseClassBean_T;
import com.talretec.uplus_t.util.LogUtil;
import com.talretec.uplus_t.util.MobileState;
import com.talretec.uplus_t.util.SubmitRequestThread;
import com.talretec.uplus_t.view.ViewLoadingTools;
import com.talretec.uplus_t.view.YsmsLoadingDig_Submit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LessonReverseActivity_ChooseCourse extends BaseActivity implements ViewLoadingTools.OnReloadDataListener {
	private static final String URL_GET_COURSE = Constants.API_URL + "/t/lesson/all";
	private static final String TAG = "ChooseCourseActivity";
	private ListView lv_course;
	private UplusHandler mHandler = null;
	private Map<String, String> params = null;
	private ChooseCourseAdp adp = null;
	/**
	 * Starts as an empty list, so it stays non-null when the response has no "courses" key.
	 */
	private List<ChooseClassBean_T> list = new ArrayList<ChooseClassBean_T>();
	private RelativeLayout loadingRL;
	private ViewLoadingTools viewLoadingTools;//预加载管理工具
	private boolean isAddOneLesson = false;//是否是加课调课
	private String classConfigJsonArray = null;//调课加课用的课程表配置
	/**
	 * A comma-separated list of already scheduled ocdids from the intent; getStringExtra makes it
	 * null when the extra is absent, and the removal step handles null.
	 */
	private String hadReverseOcdids = "";
	public YsmsLoadingDig_Submit dig;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_course);
		initActivityTitle("选择课程");
		initView();
		initLoadingView();
		initHandler();
		if (MobileState.checkNetworking(LessonReverseActivity_ChooseCourse.this)) {
			getAllCourseList();
		} else {
			viewLoadingTools.showLoadingDig(3, "网络不给力，请检查设置");
		}
		isAddOneLesson = getIntent().getBooleanExtra("isAddOneLesson", false);
		hadReverseOcdids = getIntent().getStringExtra("hadReverseOcdids");
		if (isAddOneLesson) {
			initActivityTitle("加课");
		}
	}

	private void initView() {
		lv_course = (ListView) findViewById(R.id.lv_choose_course);
		lv_course.setSelector(R.drawable.bg_listview_item_style);
	}

	private void getAllCourseList() {
		params = new HashMap<String, String>();
		params.put("tid", gapp.getTid());
		SubmitRequestThread thread = new SubmitRequestThread(
				LessonReverseActivity_ChooseCourse.this, 2, URL_GET_COURSE, TAG, mHandler, params, 1);
		thread.start();
	}

	private void initHandler() {
		mHandler = new UplusHandler(null, LessonReverseActivity_ChooseCourse.this) {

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
				String json = "";
				// A null payload becomes an empty string; any failure when parsing or reading it
				// is caught below, and list keeps its previous contents.
				if (msg.obj == null) {
					json = "";
				} else {
					json = msg.obj.toString();
				}
				try {
					JSONObject jo = JSONObject.parseObject(json);
					if (jo.containsKey("courses")) {
						// This replaces list entirely with the parsed courses.
						list = JSONArray.parseArray(jo.getJSONArray("courses")
								.toString(), ChooseClassBean_T.class);
					}

					if (jo.containsKey("lessonTime")) {
						// Kept as a JSON string and handed to the adapter together with
						// isAddOneLesson.
						classConfigJsonArray = jo.getJSONArray("lessonTime")
								.toJSONString();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// This step runs even after a parse failure, and it returns early on an empty
				// list.
				removeRankedOcdidsInList();
				if (list != null && list.size() > 0) {
					viewLoadingTools.showLoadingDig(4, null);
					adp = new ChooseCourseAdp(
							LessonReverseActivity_ChooseCourse.this,
							list,
							classConfigJsonArray,
							isAddOneLesson);
					lv_course.setAdapter(adp);
				} else {
					lv_course.setAdapter(null);
					viewLoadingTools.showLoadingDig(2, "亲，暂时没有可调课程");
				}


			}

			@Override
			public void relogin(Message msg) {

			}

			@Override
			public void otherBis(Message msg) {

			}
		};
	}

	/******
	 * list中移除已经排课的课程
	 * ****/
	private void removeRankedOcdidsInList() {
		// Nothing is filtered when adding a lesson, when no ids were passed, or when the list is
		// empty.
		if (hadReverseOcdids == null || hadReverseOcdids.equals("")
				|| isAddOneLesson ||
				list == null || list.size() == 0) return;
		/****
		 * 调课  排除已经排课的课程
		 * */
		List<ChooseClassBean_T> remove = new ArrayList<ChooseClassBean_T>();//需要移除的
		for (ChooseClassBean_T chooseClassBean_T : list) {
			// Wrapping both sides in commas matches whole ids only. For example, with "12,30" the
			// text becomes ",12,30,"; an ocdids of "3" gives ",3," and is kept, while "30" gives
			// ",30," and is removed.
			if (chooseClassBean_T.getOcdids() != null && ("," + hadReverseOcdids + ",").contains("," + chooseClassBean_T.getOcdids() + ",")) {
				LogUtil.i(TAG, "ocdid=" + chooseClassBean_T.getOcdids() + " 已经排课了，需要删除");
				remove.add(chooseClassBean_T);
			}
		}
		// Removal happens after the loop, because removing from list inside its own for-each would
		// throw ConcurrentModificationException.
		if (remove != null && remove.size() > 0) {
			for (ChooseClassBean_T chooseClassBean_T : remove) {
				// remove(Object) drops the first element equal to the given one; the objects come
				// from list itself.
				list.remove(chooseClassBean_T);
			}
			LogUtil.i(TAG, "需要删除的元素删除完毕");
		}


	}

	private void initLoadingView() {
		loadingRL = (RelativeLayout) findViewById(R.id.loadingRL);
		viewLoadingTools = new ViewLoadingTools(LessonReverseActivity_ChooseCourse.this, loadingRL);
		viewLoadingTools.setOnReloadDataListener(this);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (RESULT_OK == resultCode) {
			if (LessonReverseActivity_MultiplyAdd.REQ_CODE_REVERSE_LESSON == requestCode) {//将结果返回上层activity中
				// The child's result Intent is forwarded unchanged, so the caller receives exactly
				// what the next screen returned.
				setResult(BaseActivity.RESULT_OK, data);
				finish();
			}
		}
	}

	@Override
	public void onReload() {
		// Retries the request without checking the network again, unlike onCreate.
		getAllCourseList();
	}
}
