/*
 * Roll-call screen for one small class. It receives a LessonPartinBean and its list position in a
 * Bundle, then lists the class's students. On save, it sends every student's cid and lesson count
 * as a JSON array to the check-in endpoint. When the check-in succeeds, succ2 returns the same
 * position with RESULT_OK and finishes, and the calling list uses that position to drop the class.
 * Only succ2 does anything among the handler callbacks.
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
import com.talretec.uplus_t.adapter.LessonPartinAdp_CallName;
import com.talretec.uplus_t.model.LessonPartInDoneStdBean;
import com.talretec.uplus_t.model.LessonPartinBean;
import com.talretec.uplus_t.model.SmallClassList;
import com.talretec.uplus_t.util.LogUtil;
import com.talretec.uplus_t.util.SubmitRequestThread;
import com.talretec.uplus_t.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/***
 * 一对多点名activity
 */
public class LessonPartinCallNameActivity_t extends BaseActivity {

    private static final String URL_SUBMIT_PARTIN_RESULT = Constants.API_URL + "/t/checkin";
    private ListView listView = null;
    private RelativeLayout loadingIn = null;
    private Button saveBtn = null;
    private LessonPartinAdp_CallName adp = null;
    private List<SmallClassList> stdList = null;
    /**
     * Position of this class in the caller's list; it is returned unchanged so the caller can
     * remove that row. It stays -1 when no bundle arrives, and Bundle.getInt gives 0 if the key is
     * missing.
     */
    private int position = -1;
    private LessonPartinBean lpb = null;
    private UplusHandler mHandler = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_partin);
        findView();
        loadingIn.setVisibility(View.GONE);//一对多点名不显示这个布局
        initHandler();

        Bundle bundle = getIntent().getBundleExtra("bundle");
        if (bundle != null) {
            lpb = (LessonPartinBean) bundle.getSerializable("lessonPartinBean");
            position = bundle.getInt("position");

            if (lpb != null) {
                // The adapter gets the same stdList that save later reads, so save submits what
                // stdList holds at that time.
                stdList = lpb.getSmallClassList();
                if (stdList != null && stdList.size() > 0) {
                    adp = new LessonPartinAdp_CallName(LessonPartinCallNameActivity_t.this, stdList);
                    listView.setAdapter(adp);
                } else {
                    ToastUtil.showShort(LessonPartinCallNameActivity_t.this, "该班暂无学生");
                }
            }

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
                ToastUtil.showShort(LessonPartinCallNameActivity_t.this, "班级考勤成功");
                //将点名的条目位置返回上层activity
                Intent intent = new Intent();
                // The caller checks this position against -1 before removing anything.
                intent.putExtra("position", position);
                LogUtil.i(TAG, "结果已序列化");
                setResult(BaseActivity.RESULT_OK, intent);
                finish();
            }

            @Override
            public void succ(Message msg) {

            }

            @Override
            public void relogin(Message msg) {

            }

            @Override
            public void otherBis(Message msg) {

            }


        };
    }

    public void submitPartIn(String cidList) {
        LogUtil.i(TAG, "cidList=" + cidList);
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("rid", gapp.getRid()));
        params.add(new BasicNameValuePair("param", cidList));
        SubmitRequestThread mThread = new SubmitRequestThread(LessonPartinCallNameActivity_t.this,
                1,
                URL_SUBMIT_PARTIN_RESULT,
                TAG,
                mHandler,
                params,
                2);
        // Unlike the list screen, the progress dialog is shown directly through the request
        // thread.
        mThread.showDig(dig, null);

        mThread.start();
    }

    private void findView() {
        listView = (ListView) findViewById(R.id.listView);
        loadingIn = (RelativeLayout) findViewById(R.id.loadingIn);
        saveBtn = (Button) findViewById(R.id.saveTV);
        saveBtn.setText("提交");
        initActivityTitle("班级考勤");
    }

    /**
     * Builds one entry per student from cid and lesson count. If stdList is null, an empty JSON
     * array is submitted.
     */
    public void save(View view) {
        //结果序列化
        List<LessonPartInDoneStdBean> resultList = new ArrayList<LessonPartInDoneStdBean>();
        if (stdList != null) {
            for (SmallClassList sc : stdList) {
                resultList.add(new LessonPartInDoneStdBean(sc.getCid(), sc.getLessonCount()));
            }
        }
        //提交考勤结果
        submitPartIn(JSONArray.toJSONString(resultList));
    }
}
