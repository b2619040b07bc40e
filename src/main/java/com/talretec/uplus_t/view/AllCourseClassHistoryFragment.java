/*
 * Shows the history class courses in a paged list inside a PullDownView, with PAGESIZE rows per
 * request. onCreateView hides the pull-down header, registers this fragment for onRefresh and
 * onMore, sets up the loading overlay and the handler, and then asks for page 1 if the network
 * check passes. succ replaces the adapter with the parsed first page and decides whether the
 * footer stays. succ_pn appends later rows to that adapter, or reports the last page when nothing
 * comes back. pageIndex is the state shared by onRefresh, onMore and getAllCourseList, so it must
 * be set before each request is built.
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
import com.talretec.uplus_t.adapter.AllCourseClassAdp;
import com.talretec.uplus_t.model.ClassCourseListBean;
import com.talretec.uplus_t.util.MobileState;
import com.talretec.uplus_t.util.SubmitRequestThread;
import com.talretec.uplus_t.util.ToastUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AllCourseClassHistoryFragment extends Fragment implements PullDownView.OnPullDownListener, ViewLoadingTools.OnReloadDataListener {
    private static final String TAG = "AllCourseClassHistoryFragment"; // 类名常量
    /**
     * Sent to the server as the page size, and also the threshold for keeping the footer: a first
     * page with fewer rows than this has nothing more to fetch.
     */
    private static final int PAGESIZE = 10;
    private static final String URL_ALLCOURSE = Constants.API_URL + "/t/class/list/his"; // 查询历史课程

    /**
     * Starts at 1; onRefresh resets it to 1 and onMore increments it before each request.
     */
    private int pageIndex = 1;
    private PullDownView allCoursePDV;

    private ListView lv_all_course = null; // 已开课程
    private AllCourseClassAdp adp = null;
    private AnimationDrawable firstLoadAnim = null;

    public YsmsLoadingDig_Submit dig;
    private RelativeLayout loadingRL;
    private ViewLoadingTools viewLoadingTools;
    private TextView reloadingTV;
    private ImageView loadingIV;
    private TextView loadingTV;

    private GlobalApplication gapp = null;
    private List<ClassCourseListBean> list;
    private UplusHandler mHandler = null;

    /**
     * The same map is used for every request; its three keys are overwritten each time, so each
     * request carries the current pageIndex.
     */
    private Map<String, String> params = new HashMap<String, String>();

    private void getAllCourseList()
    {
        params.put("tid", gapp.getTid());
        params.put("pageSize", PAGESIZE + "");
        params.put("pageIndex", pageIndex+"");
        // Only page 1 shows the loading dialog and passes code 1; later pages pass 4 and start
        // without a dialog.
        if(pageIndex==1)
        {
            SubmitRequestThread thread = new SubmitRequestThread(this.getActivity(), 2,
                    URL_ALLCOURSE, TAG, mHandler, params, 1);
            thread.showDig(dig, "加载中...");
            thread.start();
        }else
        {
            SubmitRequestThread thread = new SubmitRequestThread(this.getActivity(), 2,
                    URL_ALLCOURSE, TAG, mHandler, params, 4);
            thread.start();
        }
    }

    private void initHandler()
    {
        mHandler = new UplusHandler(null, getActivity())
        {
            @Override
            public void succ(Message msg)
            {
                String jsonStr = msg.obj == null ? "" : msg.obj.toString();

                try
                {
                    JSONObject retJs = JSONObject.parseObject(jsonStr);

                    // 班课课程列表
                    if(retJs.containsKey("classCourseList") )
                    {
                        // The array is turned back into text and parsed again to get typed
                        // ClassCourseListBean objects.
                        list = JSONArray.parseArray(retJs.getJSONArray("classCourseList").toString(), ClassCourseListBean.class);
                    }
                }catch(Exception e)
                {
                    e.printStackTrace();
                }
                Log.i(TAG, "listsize:"+(list == null ? 0 : list.size()));
                if(list != null && list.size()>0)
                {
                    viewLoadingTools.showLoadingDig(4, null);
                    adp = new AllCourseClassAdp(getActivity(),list);
                    lv_all_course.setAdapter(adp);
                    // Auto fetch-more is turned on again with every first-page reply, before the
                    // footer decision below.
                    allCoursePDV.enableAutoFetchMore(true, 1);
                    allCoursePDV.notifyGetMoreSucc();
                    // Worked example: 7 rows is under PAGESIZE, so the footer is removed; 10 rows
                    // keeps the footer because another page may exist.
                    if(lv_all_course.getAdapter().getCount()<PAGESIZE)
                    {
                        allCoursePDV.removeFooter();
                    }else
                    {
                        allCoursePDV.setShowFooter();
                    }
                    // The list is hidden first so that it appears at the same moment the overlay
                    // is dismissed.
                    allCoursePDV.setVisibility(View.GONE);
                    if(loadingRL.getVisibility()==View.VISIBLE)
                    {
                        // While the overlay is still visible, the reveal waits 150 ms per row; for
                        // example, 10 rows wait 1500 ms before the overlay is dismissed and the
                        // list is shown.
                        postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                viewLoadingTools.showLoadingDig(4, null);
                                allCoursePDV.setVisibility(View.VISIBLE);
                            }
                        }, list.size()*150);
                    }else
                    {
                        allCoursePDV.setVisibility(View.VISIBLE);
                    }
                }else
                {
                    lv_all_course.setAdapter(null);
                    viewLoadingTools.showLoadingDig(2, "暂时没有课程");
                    // With no rows, the footer is hidden as well, so only the empty-course message
                    // remains.
                    allCoursePDV.setHideFooter();
                }
            }

            @Override
            public void succ_pn(Message msg)
            {
                String jsonStr = msg.obj == null ? "" : msg.obj.toString();
                // This local list shadows the field, so later pages never replace the rows stored
                // by succ.
                List<ClassCourseListBean> list = null;

                try
                {
                    JSONObject retJs = JSONObject.parseObject(jsonStr);

                    // 班课课程列表
                    if(retJs.containsKey("classCourseList") )
                    {
                        list = JSONArray.parseArray(retJs.getJSONArray("classCourseList").toString(), ClassCourseListBean.class);
                    }
                }catch(Exception e)
                {
                    e.printStackTrace();
                }
                if(list != null  && list.size() > 0)
                {
                    // Appends to the adapter created in succ, so a first page must already be
                    // bound before this path runs.
                    adp.addItems(list);
                    adp.notifyDataSetChanged();
                    allCoursePDV.notifyGetMoreSucc();
                }else
                {
                    // An empty or unparsable page is reported to the pull-down view as the last
                    // page.
                    allCoursePDV.notifyGetLastPageSucc();
                }
            }

            @Override
            public void succ3(Message msg) {

            }

            @Override
            public void otherBis(Message msg) {
                // Only what == 1 shows the failure toast; other codes are ignored.
                if(msg.what==1)
                {
                    ToastUtil.showShort(getActivity(), "查询失败");
                }
            }

            @Override
            public void succ2(Message msg) {

            }

            @Override
            public void relogin(Message msg) {

            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.tab_allcourse_history_class, container, false);

        allCoursePDV = (PullDownView)v.findViewById(R.id.allCoursePDV);
        allCoursePDV.setHideHeader();
        allCoursePDV.setOnPullDownListener(this);
        // The ListView comes from the pull-down view rather than from the layout by id, so the
        // adapters set on it appear inside that view.
        lv_all_course = allCoursePDV.getListView();
        lv_all_course.setSelector(R.drawable.bg_listview_item_style);

        gapp = (GlobalApplication)getActivity().getApplication();
        initLoadingView(v);
        initHandler();

        if(MobileState.checkNetworking(getActivity()))
        {
            getAllCourseList();
        }else
        {
            viewLoadingTools.showLoadingDig(3, "网络不给力，请检查设置");
        }
        return v;
    }

    private void initLoadingView(View rootView)
    {
        loadingRL = (RelativeLayout) rootView.findViewById(R.id.loadingRL);
        viewLoadingTools = new ViewLoadingTools(getActivity(), loadingRL);
        viewLoadingTools.setOnReloadDataListener(this);
    }

    @Override
    public void onRefresh() {
        // Going back to page 1 also brings back the dialog branch in getAllCourseList.
        pageIndex = 1;
        getAllCourseList();
    }

    @Override
    public void onMore() {
        // Incremented before the request is built; for example, after the first page this sends
        // pageIndex=2 with pageSize=10.
        pageIndex++;
        getAllCourseList();
    }

    @Override
    public void onReload() {
        // A reload from the overlay restarts paging at page 1 instead of repeating the last page.
        onRefresh();
    }
}
