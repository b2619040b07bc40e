/*
 * Shows the teacher's pending attendance records and removes each one once it is checked in.
 * getPartInList requests the list, and the handler's succ merges the one-to-one entries and the
 * small-class entries from the response into list, then rebuilds the adapter. A one-to-one
 * check-in goes from the adapter through the handler's otherBis, which records the item position
 * and calls submitPartIn. succ2 then drops that item from list. A small-class item is dropped in
 * onActivityResult, using a position returned by another screen. When activeStartActivity is
 * false, a skip button is shown, and emptying the list sends the user back to MainActivity.
 */
package com.talretec.uplus_t;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.talretec.uplus_t.adapter.LessonPartinAdp;
import com.talretec.uplus_t.model.LessonPartinBean;
import com.talretec.uplus_t.model.SmallClassList;
import com.talretec.uplus_t.util.LogUtil;
import com.talretec.uplus_t.util.SubmitRequestThread;
import com.talretec.uplus_t.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class LessonPartinActivity_t extends BaseActivity {

    /**
     * Request code checked in onActivityResult; the returned Intent carries a "position" extra
     * naming the list item to remove.
     */
    public static final int REQ_CODE_CALL_NAME = 1000;
    /**
     * Message what value handled in otherBis, which reads arg1 as the list position and
     * obj.toString() as the check-in param string.
     */
    public static final int REQ_CODE_SUBMIT_121_PARTIN = 1001;

    private static final String URL_PARTIN_LIST = Constants.API_URL +
            "/t/noattendance/list";
    private static final String URL_SUBMIT_PARTIN_RESULT = Constants.API_URL + "/t/checkin";
    private ListView listView = null;
    private RelativeLayout loadingIn = null;
    private Button saveBtn = null, backBtn = null;
    private LessonPartinAdp adp = null;
    private List<LessonPartinBean> list = null;
    private UplusHandler mHandler = null;
    private boolean firstLoading = true;
    /**
     * Position of the one-to-one item last sent for check-in, or -1 when none. otherBis sets it
     * and succ2 reads it, so only the most recent submission is remembered.
     */
    private int mLastPartinItemPos = -1;
    private boolean activeStartActivity = true;//false 时显示跳过按钮，考勤全部完成后回到首页


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_partin);

        findView();
        initHandler();
        getPartInList();
        // The mode defaults to true when the extra is absent, which shows the back button and
        // hides skip.
        activeStartActivity = getIntent().getBooleanExtra("activeStartActivity", true);
        if (activeStartActivity) {
            backBtn.setVisibility(View.VISIBLE);
            saveBtn.setVisibility(View.GONE);
        } else {
            backBtn.setVisibility(View.GONE);
            saveBtn.setVisibility(View.VISIBLE);
        }
    }


    private void initHandler() {
        mHandler = new UplusHandler(this, dig, loadingIn) {

            @Override
            public void succ_pn(Message msg) {

            }

            @Override
            public void succ3(Message msg) {

            }

            @Override
            public void succ2(final Message msg) {
                ToastUtil.showShort(LessonPartinActivity_t.this, "考勤成功");
                //动态刷新考勤列表
                if (mLastPartinItemPos != -1 && mLastPartinItemPos < list.size()) {//当结果校验实际有列表时候才进行移除做变化
                    list.remove(mLastPartinItemPos);//移除
                    adp.notifyDataSetChanged();
                }
                if (!activeStartActivity && list.size() == 0) {//如果当前不是从被启动方式   且点名后数据全部删除时候 结束activity返回首页
                    clearTopAndToMain();
                }


            }

            @Override
            public void succ(Message msg) {// 获得列表
                if (msg.obj != null) {
                    // Each list response builds a fresh list, so the adapter must be recreated
                    // below rather than notified.
                    list = new ArrayList<LessonPartinBean>();

                    // If parsing throws part way, entries already added stay; for example,
                    // one-to-one entries are kept when the smallClass part fails.
                    try {
                        JSONObject jo = JSONObject.parseObject(msg.obj.toString());
                        if (jo.containsKey("oneToOneList")) {
                            // One-to-one entries are mapped straight onto LessonPartinBean fields
                            // and are added first, so they occupy the lowest positions in the
                            // list.
                            List<LessonPartinBean> list_1_1 = JSONArray.parseArray(jo.getJSONArray("oneToOneList").toJSONString(), LessonPartinBean.class);
                            if (list_1_1 != null && list_1_1.size() > 0) {
                                list.addAll(list_1_1);
                            }
                        }

                        if (jo.containsKey("smallClass")) {
                            // Small-class entries are built field by field in
                            // convertSmallClass2List and appended after the one-to-one entries.
                            List<LessonPartinBean> list_1_n = convertSmallClass2List(jo.getJSONArray("smallClass"));
                            if (list_1_n != null && list_1_n.size() > 0) {
                                list.addAll(list_1_n);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // An empty result clears the adapter and shows a toast instead of leaving the
                    // old rows visible.
                    if (list != null && list.size() > 0) {
                        // The adapter is given mHandler so item actions can reach otherBis with
                        // REQ_CODE_SUBMIT_121_PARTIN.
                        adp = new LessonPartinAdp(LessonPartinActivity_t.this, list, false, mHandler);
                        listView.setAdapter(adp);
                    } else {
                        listView.setAdapter(null);
                        ToastUtil.showShort(LessonPartinActivity_t.this, "暂无待考勤的记录");
                    }
                }

            }

            @Override
            public void relogin(Message msg) {

            }

            @Override
            public void otherBis(Message msg) {
                if (msg.what == REQ_CODE_SUBMIT_121_PARTIN) {//121考勤
                    // The position is stored before the request starts, so succ2 knows which row
                    // to remove when the check-in succeeds.
                    mLastPartinItemPos = msg.arg1;
                    submitPartIn(msg.obj.toString());
                    LogUtil.i(TAG,"mLastPartinItemPos"+mLastPartinItemPos);
                }
            }


        };
    }

    /**
     * Returns null for a null or empty array; otherwise returns one bean per element that could be
     * constructed. An element whose constructor call throws is logged and skipped. Its student
     * list is attached only when "smallClassList" is present and non-empty, and is left unset
     * otherwise.
     */
    private List<LessonPartinBean> convertSmallClass2List(JSONArray _ja) {
        List<LessonPartinBean> list_1_n = null;
        if (_ja != null && _ja.size() != 0) {
            list_1_n = new ArrayList<LessonPartinBean>();
            for (int i = 0; i < _ja.size(); i++) {
                JSONObject jo = _ja.getJSONObject(i);
                LessonPartinBean lpb = null;
                try {
                    // fastjson's getIntValue yields 0 when "type" is missing, and the string
                    // fields become null, so a missing key alone does not skip the element.
                    lpb = new LessonPartinBean(jo.getIntValue("type"),
                            jo.getString("typeName"), jo.getString("sname"), jo.getString("grade"),
                            jo.getString("courseName"),
                            jo.getString("courseDate"),
                            jo.getString("courseIndex"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (lpb != null) {
                    if (jo.containsKey("smallClassList")) {
                        List<SmallClassList> list = JSONArray.parseArray(jo.getJSONArray("smallClassList")
                                .toJSONString(), SmallClassList.class);
                        if (list != null && list.size() > 0) {
                            lpb.setSmallClassList(list);
                        }
                    }

                    list_1_n.add(lpb);
                    LogUtil.i(TAG,"小班模型解析succ");
                }

            }
        }
        return list_1_n;
    }

    /*******
     * 获得考勤列表
     *
     ***/
    public void getPartInList() {
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("rid", gapp.getRid()));
        LogUtil.i(TAG, "dig show ing");
        SubmitRequestThread mThread = new SubmitRequestThread(LessonPartinActivity_t.this,
                1,
                URL_PARTIN_LIST,
                TAG,
                mHandler,
                params,
                1);
        // The full-page loading view is shown only for the first request; later calls run without
        // it.
        if (firstLoading) {
            mThread.showLoadingAnimPage(loadingIn);
            firstLoading = false;
        }
        mThread.start();
    }

    public void submitPartIn(String cidList) {
        LogUtil.i(TAG,"cidList="+cidList);
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("rid", gapp.getRid()));
        // cidList is sent unchanged as the single "param" value, next to the user's rid.
        params.add(new BasicNameValuePair("param", cidList));
        LogUtil.i(TAG, "dig show ing");
        SubmitRequestThread mThread = new SubmitRequestThread(LessonPartinActivity_t.this,
                1,
                URL_SUBMIT_PARTIN_RESULT,
                TAG,
                mHandler,
                params,
                2);
        // The progress dialog is posted through the handler with a 10 ms delay rather than shown
        // directly, so it appears after the current handler callback returns.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dig.show();
            }
        }, 10);

        mThread.start();
    }

    private void findView() {
        listView = (ListView) findViewById(R.id.listView);
        loadingIn = (RelativeLayout) findViewById(R.id.loadingIn);
        initActivityTitle("考勤");
        saveBtn = (Button) findViewById(R.id.saveTV);
        // The save button is relabelled as a skip action; onCreate decides whether it is visible.
        saveBtn.setText("跳过");
        backBtn = (Button) findViewById(R.id.backBtn);
    }

    /**
     * Has an effect only in the non-active mode, where the skip button is visible; it returns to
     * MainActivity right away.
     */
    public void save(View view) {
        if (!activeStartActivity) {
            clearTopAndToMain();
        }
    }

    private void clearTopAndToMain() {
        Intent intent = new Intent();
        intent.setClass(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);//清除首页之上的所有activity
        startActivity(intent);
        // finish() also closes this screen explicitly, in addition to the clear-top launch of
        // MainActivity.
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == BaseActivity.RESULT_OK) {
            if (REQ_CODE_CALL_NAME == requestCode && data != null) {
                // The position defaults to -1 when the extra is missing, and the check below skips
                // removal in that case.
                int position = data.getIntExtra("position", -1);//移除点名的条目
                if (position != -1) {
                    LogUtil.i(TAG, "小班点名完毕");
                    // Removes by index, then applies the same rule as succ2: an empty list in
                    // non-active mode returns to MainActivity.
                    list.remove(position);
                    adp.notifyDataSetChanged();
                    if (!activeStartActivity && list.size() == 0) {
                        clearTopAndToMain();
                    }
                }
            }
        }
    }


}
