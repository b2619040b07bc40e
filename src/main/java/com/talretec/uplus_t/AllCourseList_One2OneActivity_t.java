/*
 * Loads a paged list of one-to-one orders for a single student into a pull-down list. onCreate
 * reads studentUid from the Intent and requests page 1 only when the network is up and the uid is
 * positive. getCourses posts tid, studentUid, pageSize and pageIndex on a SubmitRequestThread that
 * reports back to mHandler. succ rebuilds the adapter from a first page, while succ_pn appends
 * later pages. onRefresh resets pageIndex to 1, onMore increments it, and onReload from the
 * loading view runs a refresh.
 */
package com.talretec.uplus_t;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.talretec.uplus_t.adapter.Course121Adp;
import com.talretec.uplus_t.model.OrderBean_ST_T;
import com.talretec.uplus_t.util.DensityUtil;
import com.talretec.uplus_t.util.MobileState;
import com.talretec.uplus_t.util.SubmitRequestThread;
import com.talretec.uplus_t.util.ToastUtil;
import com.talretec.uplus_t.view.PullDownView;
import com.talretec.uplus_t.view.ViewLoadingTools;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class AllCourseList_One2OneActivity_t extends BaseActivity implements
		PullDownView.OnPullDownListener, ViewLoadingTools.OnReloadDataListener  {
	
	/**
	 * Holds the rows of the last first-page reply; succ replaces it, and the first getCourses call
	 * clears it.
	 */
	private List<OrderBean_ST_T> list; 
	private Course121Adp adp = null;
	/**
	 * Page number sent to the server, starting at 1; onMore raises it before each request.
	 */
	private int pageIndex = 1;
	private static final int PAGESIZE = 10;
	private PullDownView teacherPDV;
	private ListView listView; 
	private ViewLoadingTools viewLoadingTools;
	private RelativeLayout loadingRL;
	
	private static final String URL= Constants.API_URL + "/t/student/order/all";
	
	private UplusHandler mHandler = null;
	/**
	 * True only until the first getCourses call, so only that call clears the list and shows the
	 * loading overlay.
	 */
	private boolean firstLoading = true;

	private int studentUid = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_std_121_all_course);

		findView();
		initLoadingView();
		initHandler();
		// Defaults to 0 when the extra is absent; the check below treats any uid of 0 or less as
		// no student and shows a toast without requesting.
		studentUid = getIntent().getIntExtra("studentUid",0);
		if (MobileState.checkNetworking(this)) {
			if(studentUid>0){
				getCourses();
			}else{
				ToastUtil.showShort(this, "学生信息不存在");
			}
			
		} else {
			viewLoadingTools.showLoadingDig(3, "网络不给力，请检查设置");
		}
	}

	private void initHandler() {
		mHandler = new UplusHandler(null,this) {
			
			@Override
			public void succ(Message msg) {
				String json = "";
				if(msg.obj!=null)
					json = msg.obj.toString();
				try {
					JSONObject jo = JSONObject.parseObject(json);
					// If the key is missing or parsing throws, list keeps its previous value, so a
					// refresh that fails here redisplays the older rows.
					if(jo.containsKey("orderList")){
						list = JSONArray.parseArray(jo.getJSONArray("orderList").toString(),OrderBean_ST_T.class);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (list != null && list.size() > 0) {
				
					viewLoadingTools.showLoadingDig(4, null);
					// Each successful first page builds a new adapter rather than reusing adp.
					adp = new Course121Adp(AllCourseList_One2OneActivity_t.this, list);
					listView.setAdapter(adp);
					teacherPDV.setOnPullDownListener(AllCourseList_One2OneActivity_t.this);
					teacherPDV.setShowHeader();
					teacherPDV.setShowFooter();
					teacherPDV.enableAutoFetchMore(true, 1);
					teacherPDV.notifyHeaderRefreshFinish();

					// The footer stays only when page one came back full. For example, 7 orders
					// (fewer than 10) removes it, while 10 orders keeps it so onMore can fetch
					// page 2.
					if (listView.getAdapter().getCount() < PAGESIZE) {
						teacherPDV.removeFooter();
					} else {
						teacherPDV.setShowFooter();
					}
							
				} else {
					// An empty result clears the list but keeps the listener and header, so the
					// user can still pull to refresh.
					listView.setAdapter(null);
					viewLoadingTools.showLoadingDig(2, "亲，没有课程呢");
					teacherPDV.setOnPullDownListener(AllCourseList_One2OneActivity_t.this);
					teacherPDV.setShowHeader();
					teacherPDV.setHideFooter();
					teacherPDV.notifyHeaderRefreshFinish();
				}
				
			}
			
			@Override
			public void succ_pn(Message msg) {
				String json = "";
				if(msg.obj!=null)
					json = msg.obj.toString();
				List<OrderBean_ST_T> moreList = null ;
				try {
					JSONObject jo = JSONObject.parseObject(json);
					if(jo.containsKey("orderList")){
						// moreList stays null on a missing key or a parse error, and the branch
						// below treats that as the last page.
						moreList = JSONArray.parseArray(jo.getJSONArray("orderList").toString(),OrderBean_ST_T.class);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (moreList != null && moreList.size() > 0) {
					// Relies on succ having already built adp from a non-empty first page.
					adp.addItems(moreList);
					adp.notifyDataSetChanged();
					teacherPDV.notifyGetMoreSucc();
				} else {
					// An empty or failed later page ends paging; pageIndex keeps its incremented
					// value until the next refresh.
					teacherPDV.notifyGetLastPageSucc();
				}
			}
			
			@Override
			public void succ3(Message msg) {
				
			}
			
			@Override
			public void succ2(Message msg) {
				
			}
			
			@Override
			public void relogin(Message msg) {
				gotoLogin();
			}
			
			@Override
			public void otherBis(Message msg) {
				// Only msg.what == 1 produces the failure toast; other codes pass silently.
				if (msg.what == 1) {
					ToastUtil.showShort(AllCourseList_One2OneActivity_t.this, "查询失败");
				}
			}
		};
	}

	private void findView() {

		initActivityTitle("所有课程");
		teacherPDV = (PullDownView) findViewById(R.id.pullDownView);
		listView = teacherPDV.getListView();
		listView.setSelector(R.drawable.bg_listview_item_style);
		listView.setDivider(new ColorDrawable(Color.TRANSPARENT));
		// 4 dp is converted to pixels for the transparent gap between rows.
		listView.setDividerHeight(DensityUtil.dip2px(this, 4f));
	}

	private void getCourses() {

		if (firstLoading) {
			
				if (list != null && list.size() > 0) {
					list.clear();
					if(adp!=null)
						adp.notifyDataSetChanged();
				}
			
			viewLoadingTools.showLoadingDig(1, "加载中...");
			firstLoading = false;
		}

		List<BasicNameValuePair> paramsList = new ArrayList<BasicNameValuePair>();
		paramsList.add(new BasicNameValuePair("tid", gapp.getTid()));
		paramsList.add(new BasicNameValuePair("studentUid", ""+studentUid));
		paramsList.add(new BasicNameValuePair("pageSize", "" + PAGESIZE));
		paramsList.add(new BasicNameValuePair("pageIndex", "" + pageIndex));
		
		SubmitRequestThread mThread;
		// The last constructor argument is 1 for page one and 4 for later pages. For example,
		// after one onMore, pageIndex is 2 and the request goes out with 4.
		if (pageIndex == 1) {
			mThread = new SubmitRequestThread(AllCourseList_One2OneActivity_t.this,
					1, URL, TAG, mHandler, paramsList,
					1);
		} else {
			mThread = new SubmitRequestThread(AllCourseList_One2OneActivity_t.this,
					1, URL, TAG, mHandler, paramsList,
					4);
		}
		mThread.start();
	}

	@Override
	public void onRefresh() {
		pageIndex = 1;
		getCourses();
	}

	@Override
	public void onMore() {
		pageIndex++;
		getCourses();
	}

	private void initLoadingView() {
		loadingRL = (RelativeLayout) findViewById(R.id.loadingRL);
		viewLoadingTools = new ViewLoadingTools(this, loadingRL);
		viewLoadingTools.setOnReloadDataListener(this);
	}

	@Override
	public void onReload() {
		onRefresh();
	}

	
}
