/*
 * Shows a teacher's past one-to-one course records as a paged list that loads more rows as the
 * user pulls. onCreateView sets up the pull-down list and the loading overlay, then requests page
 * 1 if a network is available and otherwise shows a no-network state. getAllCourseList writes tid,
 * page size and the current pageIndex into the shared params map and starts a request thread that
 * reports back through mHandler. The handler's succ builds a new adapter from the first page and
 * succ_pn appends each later page. onRefresh, onReload and onMore set pageIndex before requesting.
 */
package com.talretec.uplus_t.view;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.talretec.uplus_t.Constants;
import com.talretec.uplus_t.GlobalApplication;
import com.talretec.uplus_t.R;
import com.talretec.uplus_t.UplusHandler;
import com.talretec.uplus_t.adapter.OneToOneCourseAdp_T;
import com.talretec.uplus_t.model.OneToOneCousrseListBean;
import com.talretec.uplus_t.util.MobileState;
import com.talretec.uplus_t.util.SubmitRequestThread;
import com.talretec.uplus_t.util.ToastUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AllCourseVIPHistoryFragment extends Fragment implements PullDownView.OnPullDownListener, ViewLoadingTools.OnReloadDataListener
{
	private static final String URL_ALLCOURSE = Constants.API_URL + "/t/one/list/his";
	public YsmsLoadingDig_Submit dig;
	/**
	 * Rows asked for per request, and also the cutoff for the footer: a first page shorter than
	 * this is treated as the only page.
	 */
	private static final int PAGESIZE = 10;

	private static final String TAG = "AllCourseClassHistoryFragment";

	private PullDownView allCoursePDV;

	private ListView lv_all_course = null;

	private OneToOneCourseAdp_T adp = null;

	private AnimationDrawable firstLoadAnim = null;
	private GlobalApplication gapp = null;

	private UplusHandler mHandler = null;

	/**
	 * One-based page number: onRefresh resets it to 1 and onMore advances it before each request.
	 */
	private int pageIndex = 1;
	/**
	 * Reused for every request; each put overwrites the same three keys, so only the latest values
	 * are sent.
	 */
	private Map<String, String> params = new HashMap<String, String>();

	/**
	 * Rows of the first page, which the adapter built in succ is created from.
	 */
	private List<OneToOneCousrseListBean> list;

	// 加载
	private RelativeLayout loadingRL;
	private ImageView loadingIV;
	private TextView loadingTV;
	private TextView reloadingTV;
	private ViewLoadingTools viewLoadingTools;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.tab_allcourse_history_vip, container, false);

		allCoursePDV = (PullDownView) view.findViewById(R.id.allCoursePDV);
		allCoursePDV.setHideHeader();
		allCoursePDV.setOnPullDownListener(this);
		lv_all_course = allCoursePDV.getListView();
		lv_all_course.setSelector(R.drawable.bg_listview_item_style);

		gapp = (GlobalApplication) getActivity().getApplication();

		initLoadingView(view);

		initHandler();

		// With no network, overlay state 3 shows the error text; the overlay's reload then reaches
		// onReload, which retries through onRefresh.
		if (MobileState.checkNetworking(getActivity()))
		{
			getAllCourseList();
		}
		else
		{
			viewLoadingTools.showLoadingDig(3, "网络不给力，请检查设置");
		}

		return view;
	}

	/**
	 * @Description : 请求服务器接口获取数据
	 */
	private void getAllCourseList()
	{
		// 下载联网数据
		params.put("tid", gapp.getTid());
		params.put("pageSize", PAGESIZE + "");
		params.put("pageIndex", pageIndex + "");

		// Page 1 shows a blocking "loading" dialog and passes code 1. Later pages pass code 4 and
		// show no dialog, since the list footer shows progress.
		if (pageIndex == 1)
		{
			SubmitRequestThread thread = new SubmitRequestThread(getActivity(), 2, URL_ALLCOURSE, TAG, mHandler,
					params,
					1);
			thread.showDig(dig, "加载中...");
			thread.start();
		}
		else
		{
			SubmitRequestThread thread = new SubmitRequestThread(getActivity(), 2, URL_ALLCOURSE, TAG, mHandler,
					params,
					4);
			thread.start();
		}

	}

	private void initHandler()
	{
		mHandler = new UplusHandler(null, getActivity()) {

			@Override
			public void otherBis(Message msg)
			{
				// Only code 1 produces the failure toast; other codes are ignored here.
				if (msg.what == 1) ToastUtil.showShort(AllCourseVIPHistoryFragment.this.getActivity(), "查询失败");
			}

			@Override
			public void succ_pn(Message msg)
			{
				List<OneToOneCousrseListBean> moreList = null;

				// A null payload becomes an empty string. A parse error or a missing key leaves
				// moreList null, and that falls through to the last-page branch.
				String json = msg.obj == null ? "" : msg.obj.toString();
				try
				{
					JSONObject jo = JSONObject.parseObject(json);
					if (jo.containsKey("oneToOneCourseList"))
					{
						moreList = JSONArray.parseArray(jo.getJSONArray("oneToOneCourseList").toString(),
								OneToOneCousrseListBean.class);
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}

				// Appending needs the adapter that succ created for page 1, so page 1 must have
				// loaded first. An empty page tells the pull view that the last page was reached.
				if (moreList != null && moreList.size() > 0)
				{
					adp.addItems(moreList);
					adp.notifyDataSetChanged();

					allCoursePDV.notifyGetMoreSucc();
				}
				else
				{
					allCoursePDV.notifyGetLastPageSucc();
				}
			}

			@Override
			public void succ3(Message msg)
			{

			}

			@Override
			public void succ2(Message msg)
			{

			}

			@Override
			public void succ(Message msg)
			{
				String json = msg.obj == null ? "" : msg.obj.toString();
				try
				{
					JSONObject jo = JSONObject.parseObject(json);
					if (jo.containsKey("oneToOneCourseList"))
					{
						list = JSONArray.parseArray(jo.getJSONArray("oneToOneCourseList").toString(),
								OneToOneCousrseListBean.class);
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}

				Log.i(TAG, "listsize:" + (list != null ? list.size() : 0));

				if (list != null && list.size() > 0)
				{
					viewLoadingTools.showLoadingDig(4, null);

					// A fresh adapter replaces any earlier one, so a refresh drops every page
					// appended before it.
					adp = new OneToOneCourseAdp_T(AllCourseVIPHistoryFragment.this.getActivity(), list, gapp);
					lv_all_course.setAdapter(adp);

					allCoursePDV.enableAutoFetchMore(true, 1);
					allCoursePDV.notifyGetMoreSucc();

					// For example, 7 rows is less than 10, so the footer is removed; 10 rows keeps
					// the footer so the next page can be fetched.
					if (lv_all_course.getAdapter().getCount() < PAGESIZE)
						allCoursePDV.removeFooter();
					else allCoursePDV.setShowFooter();

					// While the overlay is visible, the list stays hidden for 150 ms per row
					// before it is shown. For example, 10 rows wait 1500 ms.
					allCoursePDV.setVisibility(View.GONE);
					if (loadingRL.getVisibility() == View.VISIBLE)
					{
						// 按条目数延迟显示列表
						postDelayed(new Runnable() {

							@Override
							public void run()
							{
								viewLoadingTools.showLoadingDig(4, null);
								allCoursePDV.setVisibility(View.VISIBLE);
							}
						}, list.size() * 150);
					}
					else
					{
						allCoursePDV.setVisibility(View.VISIBLE);
					}
				}
				else
				{
					// An empty or unreadable first page clears the list, shows the "no courses"
					// state 2 and hides the footer.
					lv_all_course.setAdapter(null);
					viewLoadingTools.showLoadingDig(2, "暂时没有课程");
					allCoursePDV.setHideFooter();
				}

			}

			@Override
			public void relogin(Message msg)
			{

			}
		};
	}

	/**
	 * 初始化加载页面
	 * 
	 * @param view
	 */
	private void initLoadingView(View view)
	{
		loadingRL = (RelativeLayout) view.findViewById(R.id.loadingRL);

		viewLoadingTools = new ViewLoadingTools(getActivity(), loadingRL);
		viewLoadingTools.setOnReloadDataListener(this);
	}

	@Override
	public void onRefresh()
	{
		// Back to page 1, so the response goes through succ and rebuilds the adapter.
		pageIndex = 1;
		getAllCourseList();
	}

	@Override
	public void onMore()
	{
		// Advanced before the request, so after page 1 this asks for page 2.
		pageIndex++;
		getAllCourseList();
	}

	@Override
	public void onReload()
	{
		onRefresh();
	}
}
