/*
 * Shows the one-to-one courses returned for the tid held by GlobalApplication as a single list
 * with no paging. It uses the same order-list endpoint as the class-course tab, but its handler
 * reads only the oneToOneCourseList array. onCreateView sets up the list, the loading overlay and
 * the handler in that order, then requests data or shows the network message. A non-empty result
 * gets a new adapter; an empty or unparsable one clears the list and shows the empty message.
 * Reloads from the overlay repeat the same request.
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

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AllCourseVIPFragment extends Fragment implements ViewLoadingTools.OnReloadDataListener {
    private static final String TAG = "AllCourseVIPFragment"; // 类名常量
    /**
     * This endpoint is shared with the class-course tab; which courses appear depends only on the
     * array key read in succ.
     */
    private static final String URL_ALLCOURSE = Constants.API_URL + "/t/order/list/all"; // 查询我的课程

    private ListView lv_all_vip = null; // 一对一课程列表
    private OneToOneCourseAdp_T adp = null;
    private AnimationDrawable firstLoadAnim = null;

    public YsmsLoadingDig_Submit dig;
    private RelativeLayout loadingRL;
    private ViewLoadingTools viewLoadingTools;
    private TextView reloadingTV;
    private ImageView loadingIV;
    private TextView loadingTV;

    private GlobalApplication gapp = null;
    private List<OneToOneCousrseListBean> list;
    private UplusHandler mHandler = null;

    /**
     * The same map is used for every request, and each call overwrites its tid key.
     */
    private Map<String, String> params = new HashMap<String, String>();

    /**
     * Needs gapp and mHandler to be set, so it can only run after initHandler has been called in
     * onCreateView.
     */
    private void getAllCourseList()
    {
        params.put("tid", gapp.getTid());
        SubmitRequestThread thread = new SubmitRequestThread(this.getActivity(), 2,
                URL_ALLCOURSE, TAG, mHandler, params, 1);
        thread.showDig(dig, "加载中...");
        thread.start();
    }

    private void initHandler()
    {
        // Only succ does work here; the other callbacks are empty, so those outcomes leave the
        // screen unchanged.
        mHandler = new UplusHandler(null, getActivity())
        {
            @Override
            public void succ(Message msg)
            {
                // A null payload becomes an empty string so that toString is never called on null.
                String jsonStr = msg.obj == null ? "" : msg.obj.toString();

                try
                {
                    JSONObject retJs = JSONObject.parseObject(jsonStr);

                    // 一对一课程列表
                    if(retJs.containsKey("oneToOneCourseList") )
                    {
                        // The array is turned back into text and parsed again to get typed
                        // OneToOneCousrseListBean objects.
                        list = JSONArray.parseArray(retJs.getJSONArray("oneToOneCourseList").toString(), OneToOneCousrseListBean.class);
                    }
                }catch(Exception e)
                {
                    // A parse failure is only printed, and control falls through to the list check
                    // below.
                    e.printStackTrace();
                }
                Log.i(TAG, "listsize:"+(list == null ? 0 : list.size()));
                if(list != null && list.size()>0)
                {
                    viewLoadingTools.showLoadingDig(4, null);
                    // Unlike the class-course adapter, this one is also given the application
                    // object.
                    adp = new OneToOneCourseAdp_T(getActivity(), list, gapp);
                    lv_all_vip.setAdapter(adp);
                }else
                {
                    // Removing the adapter keeps old rows from showing under the empty-course
                    // message.
                    lv_all_vip.setAdapter(null);
                    viewLoadingTools.showLoadingDig(2, "暂时没有课程");
                }
            }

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
            public void otherBis(Message msg) {

            }

            @Override
            public void relogin(Message msg) {

            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.tab_allcourse_vip, container, false);
        lv_all_vip = (ListView) v.findViewById(R.id.lv_all_vip);
        lv_all_vip.setSelector(R.drawable.bg_listview_item_style);

        gapp = (GlobalApplication)getActivity().getApplication();
        initLoadingView(v);
        initHandler();

        // When there is no connection, no request is sent, and the overlay's reload callback is
        // the way to try again.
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
    public void onReload() {
        getAllCourseList();
    }

}
