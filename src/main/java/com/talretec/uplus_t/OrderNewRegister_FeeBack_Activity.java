/*
 * Lists a teacher's pending orders, new registrations and refund requests, in a pull-down list and
 * lets the teacher confirm each. getOrder posts the rid to the list endpoint, and the handler's
 * succ parses the reply with getListFromJs and rebinds the adapter. The adapter is given mHandler,
 * whose otherBis dispatches on what codes 1000, 1001 and 1002. Confirmations store the row's ocdid
 * in mCurrentItemOcdid before sending, so succ2 or succ3 can remove that row. Arranging a trial
 * lesson opens another activity, and onActivityResult writes the chosen time back into the
 * matching row.
 */
package com.talretec.uplus_t;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.talretec.uplus_t.adapter.OrderAdp_t;
import com.talretec.uplus_t.model.OrderRefund;
import com.talretec.uplus_t.util.DensityUtil;
import com.talretec.uplus_t.util.LogUtil;
import com.talretec.uplus_t.util.MobileState;
import com.talretec.uplus_t.util.SubmitRequestThread;
import com.talretec.uplus_t.util.ToastUtil;
import com.talretec.uplus_t.view.PullDownView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 老师报名与退课
 *
 */
public class OrderNewRegister_FeeBack_Activity extends BaseActivity implements PullDownView.OnPullDownListener,
        View.OnClickListener {

    private static final String TAG = "OrderRegBackFeeActivity_t";
    private PullDownView orderPDV = null;
    private ListView listView = null;
    private List<OrderRefund> orderList = null;
    private UplusHandler mHandler = null;
    private String URL_GET_ORDER = Constants.API_URL + "/t/order/list";
    // 确认退课
    private static final String URL_SURE_CANCEL_LESSON = Constants.API_URL
            + "/t/order/refund";
    // 确认报名
    private static final String URL_SURE_REGISTER = Constants.API_URL
            + "/t/order/confirm";

    /**
     * Reset to 1 on refresh but never added to the request parameters, so every load asks for the
     * same data.
     */
    private int pageIndex = 1;
    /**
     * Page-size threshold: a result with fewer rows than this hides the load-more footer.
     */
    private static final int PAGESIZE = 20;
    private RelativeLayout loadingIn;
    private OrderAdp_t adp = null;
    /**
     * Only the first getOrder call shows the full-page loading animation; later loads rely on the
     * pull-down header.
     */
    private boolean firstLoading = true;
    /**
     * Ocdid of the row whose confirmation is in flight; 0 means none, which makes succ2 and succ3
     * do nothing.
     */
    private int mCurrentItemOcdid = 0;
    public static final int REQ_CODE_ARRANGE_TEST_LISTEN = 1001;
    public static final int REQ_CODE_SURE_FEE_BACK = 1002;
    public static final int REQ_CODE_NEW_REG_CONFIRM = 1000;

    @Override
    public void onCreate(Bundle savedInstanceBundle) {
        super.onCreate(savedInstanceBundle);
        setContentView(R.layout.activity_order_reg_feeback);
        initView();
        initHandler();
        LogUtil.i(TAG, "dig id=" + dig.toString());
        // Without a connection nothing is requested, and the list stays empty until the user pulls
        // to refresh.
        if (MobileState.checkNetworking(this))
            getOrder();
    }

    private void initView() {
        orderPDV = (PullDownView) findViewById(R.id.orderPDV);
        listView = orderPDV.getListView();
        listView.setDivider(new ColorDrawable(0x00000000));
        listView.setDividerHeight(DensityUtil.dip2px(this, 5));
        loadingIn = (RelativeLayout) findViewById(R.id.loadingIn);
        initActivityTitle("报名与退课");
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 初始化Handler
     */
    private void initHandler() {
        mHandler = new UplusHandler(OrderNewRegister_FeeBack_Activity.this, dig,
                loadingIn) {
            @SuppressWarnings("unchecked")
            @Override
            public void succ(Message msg) {
                try {
                    // A null response becomes an empty string, which getListFromJs turns into
                    // null, so the else branch below runs.
                    orderList = getListFromJs(msg.obj == null ? "" : msg.obj
                            .toString());
                    if (orderList != null && orderList.size() > 0) {
                        // A new adapter is built on every load, so refresh and load-more both
                        // replace the whole list rather than appending.
                        adp = new OrderAdp_t(OrderNewRegister_FeeBack_Activity.this,
                                orderList, mHandler);
                        listView.setAdapter(adp);
                        orderPDV.setOnPullDownListener(OrderNewRegister_FeeBack_Activity.this);
                        orderPDV.setShowHeader();
                        orderPDV.setShowFooter();
                        orderPDV.enableAutoFetchMore(true, 1);
                        orderPDV.notifyHeaderRefreshFinish();
                        // For example, 12 parsed rows are fewer than 20, so the footer is removed;
                        // exactly 20 rows keep it so auto-fetch can fire.
                        if (listView.getAdapter().getCount() < PAGESIZE) {
                            orderPDV.removeFooter();
                        } else {
                            orderPDV.setShowFooter();
                        }
                    } else {
                        // A null or empty list clears the adapter but keeps the listener and
                        // header so the user can still pull to retry.
                        listView.setAdapter(null);
                        orderPDV.setOnPullDownListener(OrderNewRegister_FeeBack_Activity.this);
                        orderPDV.setShowHeader();
                        orderPDV.setHideFooter();
                        orderPDV.notifyHeaderRefreshFinish();
                        ToastUtil.showShort(OrderNewRegister_FeeBack_Activity.this, "亲，暂没要处理的单子");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void succ2(Message msg) {
                //报名
                if (mCurrentItemOcdid != 0) {
                    OrderRefund removeOrderRefund = null;
                    for (OrderRefund or: orderList) {
                        if (or.getOcdid() == mCurrentItemOcdid) {
                            removeOrderRefund = or;
                            mCurrentItemOcdid = 0;
                            break;
                        }
                    }
                    if (removeOrderRefund != null) {
                        orderList.remove(removeOrderRefund);
                        adp.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void succ3(Message msg) {
                //退费确认
                if (mCurrentItemOcdid != 0) {
                    OrderRefund removeOrderRefund = null;
                    for (OrderRefund or: orderList) {
                        if (or.getOcdid() == mCurrentItemOcdid) {
                            removeOrderRefund = or;
                            mCurrentItemOcdid = 0;
                            break;
                        }
                    }
                    if (removeOrderRefund != null) {
                        orderList.remove(removeOrderRefund);
                        adp.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void succ_pn(Message msg) {

            }

            @Override
            public void relogin(Message msg) {
                gotoLogin();
            }

            @Override
            public void otherBis(Message msg) {
                if(msg.what == REQ_CODE_NEW_REG_CONFIRM) {
                    //确认报名
                    mCurrentItemOcdid = msg.arg1;
                    sureNewReg(msg.arg1);
                }else if (msg.what == REQ_CODE_ARRANGE_TEST_LISTEN) {
                    //安排试听单 arg1=ocdid
                    LogUtil.i(TAG, "试听单 ocdid=" + msg.arg1);
                    Intent intent = new Intent();
                    intent.setClass(OrderNewRegister_FeeBack_Activity.this,
                            Order_ArrangeTestListenActivity_Step1.class);
                    intent.putExtra("ocdid", msg.arg1);
                    startActivityForResult(intent,
                            REQ_CODE_ARRANGE_TEST_LISTEN);
                } else if (msg.what == REQ_CODE_SURE_FEE_BACK) {
                    //退课单 确认退费
                    mCurrentItemOcdid = msg.arg1;
                    sureFeeBack(msg.obj.toString());
                } else if (msg.what == 1) {
                    ToastUtil.showShort(OrderNewRegister_FeeBack_Activity.this, "操作失败");
                }
            }
        };
        LogUtil.i(TAG, "mHandler ID=" + mHandler.toString());
    }

    /**
     * 解析到List
     */
    private List<OrderRefund> getListFromJs(String json) {
        List<OrderRefund> list = null;
        // A null or empty string returns null, while a non-empty string that fails to parse
        // returns an empty list because the list already exists when the outer catch runs.
        if (json != null && !json.equals("")) {
            list = new ArrayList<OrderRefund>();
            try {
                JSONObject jo = JSONObject.parseObject(json);
                if (jo.containsKey("refundList")) {
                    try {
                        // Refund rows are marked with lessonStatus 3 and placed ahead of order
                        // rows; for example, 2 refunds and 3 orders give 5 rows, the first two
                        // with status 3.
                        List<OrderRefund> refundList = JSONArray.parseArray(jo
                                .getJSONArray("refundList").toString(), OrderRefund.class);
                        if (refundList != null && refundList.size() > 0) {
                            for(OrderRefund refund : refundList) {
                                refund.setLessonStatus(3);
                            }
                            list.addAll(refundList);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                if (jo.containsKey("orderList")) {
                    try {
                        List<OrderRefund> orderList = JSONArray.parseArray(jo
                                .getJSONArray("orderList").toString(), OrderRefund.class);
                        if (orderList != null && orderList.size() > 0) {
                            list.addAll(orderList);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    /**
     * 获取订单列表
     */
    private void getOrder() {
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("rid", gapp.getRid()));
        // The trailing argument is 1 here, 2 in sureNewReg and 3 in sureFeeBack, which tells the
        // three requests apart.
        SubmitRequestThread mThread = new SubmitRequestThread(this, 1,
                URL_GET_ORDER, TAG, mHandler, params, 1);
        if (firstLoading) {
            firstLoading = false;
            mThread.showLoadingAnimPage(loadingIn);
        }
        mThread.start();
    }

    /**
     * 确认报名
     */
    public void sureNewReg(int _ocdid) {
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("rid", gapp.getRid()));
        params.add(new BasicNameValuePair("ocdid", _ocdid + ""));
        SubmitRequestThread mThread = new SubmitRequestThread(this, 1,
                URL_SURE_REGISTER, TAG, mHandler, params, 2);
        // The progress dialog is shown through the handler's queue before the worker thread
        // starts.
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                dig.show();
            }
        });
        mThread.start();
    }

    /**
     * 确认退费
     */
    public void sureFeeBack(String _orid) {
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("rid", gapp.getRid()));
        params.add(new BasicNameValuePair("orid", _orid));
        LogUtil.i(TAG, "dig show ing");
        SubmitRequestThread mThread = new SubmitRequestThread(this, 1,
                URL_SURE_CANCEL_LESSON, TAG, mHandler, params, 3);
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                dig.show();
            }
        });
        mThread.start();
    }

    @Override
    public void onRefresh() {
        // Only resets the unused page counter; the request that follows is identical to the first
        // load.
        pageIndex = 1;
        getOrder();
    }

    @Override
    public void onMore() {
        // Sends the same rid-only request as refresh, so succ rebuilds the list from the full
        // response.
        getOrder();
    }

    @Override
    public void onClick(View v) {
        // No view ids are handled, so every click falls through to default.
        switch (v.getId()) {
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK from the trial-lesson screen is handled; other request codes and
        // cancelled results change nothing.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQ_CODE_ARRANGE_TEST_LISTEN) {
                // 安排试听单
                mCurrentItemOcdid = data.getIntExtra("ocdid", 0);
                LogUtil.i(TAG, "mCurrentItemOcdid=" + mCurrentItemOcdid);
                String testListenTime = data.getStringExtra("testListenTime");
                // Updates the first row with the returned ocdid; if none matches, the list is
                // still redrawn unchanged.
                for (OrderRefund or : orderList) {
                    if (or.getOcdid() == mCurrentItemOcdid) {
                        or.setLessonTime(testListenTime);
                        break;
                    }
                }
                adp.notifyDataSetChanged();
            }
        }
    }
}
