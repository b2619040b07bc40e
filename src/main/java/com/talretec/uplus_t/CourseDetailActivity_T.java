/*
 * Loads one class course and the students enrolled in it, then shows both in a single list.
 * onCreate sets up the views and the handler and then sends the request with request code 1. The
 * reply comes back on mHandler, whose succ parses the course object and the orderList array and
 * passes both to CourseDetailAdp_T. A failed lookup turns the loading area into a not-found
 * message and shows a toast. An expired login leads to the login screen.
 */
package com.talretec.uplus_t;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.talretec.uplus_t.adapter.CourseDetailAdp_T;
import com.talretec.uplus_t.model.CourseBean_T;
import com.talretec.uplus_t.model.OrderList;
import com.talretec.uplus_t.util.SubmitRequestThread;
import com.talretec.uplus_t.util.ToastUtil;
import com.talretec.uplus_t.view.ViewLoadingTools;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 班课详情：课程信息与报名的学生，点学生进入其授课记录
 */
public class CourseDetailActivity_T extends BaseActivity {
	private static final String URL_CLASS_DETAIL = Constants.API_URL + "/t/class/detail";
	private ListView lv_allcourse_detail;
	private ViewLoadingTools viewLoadingTools;
	private UplusHandler mHandler = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_course_detail);
		// The title and the course id come from the starting Intent, so callers must put both the
		// "title" and the "cid" extras.
		initActivityTitle(getIntent().getStringExtra("title"));
		((View) findViewById(R.id.tv_month).getParent()).setVisibility(View.GONE);
		lv_allcourse_detail = (ListView) findViewById(R.id.lv_allcourse_detail);
		viewLoadingTools = new ViewLoadingTools(this, (RelativeLayout) findViewById(R.id.loadingRL));
		// The handler must exist before the request thread starts, because the thread is given
		// mHandler to report back to.
		initHandler();
		Map<String, String> params = new HashMap<String, String>();
		params.put("tid", gapp.getTid());
		params.put("cid", getIntent().getStringExtra("cid"));
		viewLoadingTools.showLoadingDig(1, null);
		// Request code 1 sends a successful reply to succ. succ2, succ3 and succ_pn stay empty
		// because this screen sends no other request.
		new SubmitRequestThread(this, 2, URL_CLASS_DETAIL, TAG, mHandler, params, 1).start();
	}

	private void initHandler() {
		mHandler = new UplusHandler(this, dig) {
			@Override
			public void succ(Message msg) {
				JSONObject jo = JSONObject.parseObject(msg.obj.toString());
				CourseBean_T course = JSONObject.parseObject(jo.getString("course"), CourseBean_T.class);
				List<OrderList> students = JSONArray.parseArray(jo.getString("orderList"), OrderList.class);
				viewLoadingTools.showLoadingDig(4, null);
				lv_allcourse_detail.setAdapter(new CourseDetailAdp_T(CourseDetailActivity_T.this, course, students));
			}

			@Override
			public void otherBis(Message msg) {
				viewLoadingTools.showLoadingDig(2, "课程不存在");
				ToastUtil.showShort(CourseDetailActivity_T.this, "查询失败");
			}

			@Override
			public void succ2(Message msg) {
			}

			@Override
			public void succ3(Message msg) {
			}

			@Override
			public void succ_pn(Message msg) {
			}

			@Override
			public void relogin(Message msg) {
				gotoLogin();
			}
		};
	}
}
