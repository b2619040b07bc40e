/*
 * Collects several lesson-rescheduling entries and submits them in one request. Tapping the add
 * row opens the course picker with the ocdids already collected; each returned bean either
 * replaces the entry with the same ocdids or is appended, and the list view is refreshed.
 * Submitting sends the rid and the whole list as courseInfo on a background request thread,
 * showing dig meanwhile. The handler shows a success toast and closes the screen when that request
 * succeeds.
 */
package com.talretec.uplus_t;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.talretec.uplus_t.adapter.LessonReverseAdp;
import com.talretec.uplus_t.model.LessonReverseBean;
import com.talretec.uplus_t.util.CommTools;
import com.talretec.uplus_t.util.LogUtil;
import com.talretec.uplus_t.util.SubmitRequestThread;
import com.talretec.uplus_t.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 *
 * 该类  LessonReverseActivity_MultiplyAdd.java的实现描述：添加重排课，添加多条
 *
 */
public class LessonReverseActivity_MultiplyAdd extends BaseActivity implements View.OnClickListener {
    /**
     * Entries gathered so far, keyed in practice by their ocdids string; this same list instance
     * is handed to the adapter, so changes here appear after notifyDataSetChanged.
     */
    private List<LessonReverseBean> list = new ArrayList<LessonReverseBean>();

    private LessonReverseAdp adp = null;

    private ListView listView = null;

    private Button saveTV;
    private LinearLayout addLL;

    private UplusHandler mHandler = null;

    /**
     * Endpoint that receives the whole batch of entries in a single submit.
     */
    private static final String URL_ADD_MULT_CLASS = Constants.API_URL + "/t/lesson/adjust";

    public static final int REQ_CODE_REVERSE_LESSON = 2001;

    /**
     * Static, so it holds the classConfig string from the most recent picker result, shared across
     * instances of this screen.
     */
    public static String classConfig = null;

    /**
     * Refreshed from the list each time the picker is opened, so the picker always sees the
     * current set.
     */
    private String hadReverseOcdids = "";

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lesson_reverse);
        findView();
        initHandler();
    }


    /*
     * @Description: 初始化控件
     */
    private void findView() {
        initActivityTitle("新增重排课");
        saveTV = (Button) findViewById(R.id.saveTV);
        saveTV.setText("提交");
        addLL = (LinearLayout) findViewById(R.id.addLL);
        addLL.setOnClickListener(this);
        listView = (ListView) findViewById(R.id.listView);
    }

    /**
     * @Description 提交已添加的课程，没有课程时给出提示
     * @param
     */
    public void save(final View view) {
        // An empty list never reaches the network; the user gets a toast instead.
        if (list != null && list.size() > 0) {
        	submit();
        } else {
            ToastUtil.showShort(this, "您还没添加课程");
        }
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.addLL:
            	Intent intent = new Intent();
                intent.putExtra("isAddOneLesson", false);
                // Passing false for isAddOneLesson tells the picker it is serving this multi-entry
                // screen.
                hadReverseOcdids = getHadReverseOcdids();
                intent.putExtra("hadReverseOcdids", hadReverseOcdids);
                intent.setClass(this, LessonReverseActivity_ChooseCourse.class);
                this.startActivityForResult(intent, REQ_CODE_REVERSE_LESSON);
                break;

            default:
                break;
        }

    }

    /**
     * @Description: 获取已经重排课的ocdid
     * @param @return
     */
    private String getHadReverseOcdids() {
    	String ocdids = "";
    	if (list == null || list.size() == 0) {
    		ocdids = "";
    	}
    	// Example: entries with ocdids "12" and "34" build "12,34,", and the trailing comma is cut
    	// below to give "12,34"; an empty list gives "".
    	for (LessonReverseBean lrb : list) {
    		ocdids += lrb.getOcdids() + ",";
    	}
    	// Only the last separator is removed, so an entry whose own ocdids end in a comma would
    	// lose that comma too.
    	if (ocdids.endsWith(",")) {
    		ocdids = ocdids.substring(0, ocdids.length() - 1);
    	}
    	return ocdids;
	}

	/**
     * @Description: 添加数据后回调该方法，修改adapter到缓存的数据集合
     * @param
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from other request codes, cancelled picks or missing data are ignored, leaving
        // the list unchanged.
        if (resultCode == RESULT_OK && requestCode == REQ_CODE_REVERSE_LESSON && data != null) {
            Bundle bundle = data.getBundleExtra("bundle");
            if (bundle != null) {
                LessonReverseBean lrb = (LessonReverseBean) bundle.getSerializable("lessonReverseBean");
                classConfig = bundle.getString("classConfig");
                LogUtil.i(TAG, "lrb 对象的内存地址：" + lrb.toString());
                if (list.size() != 0) {
                    int position = -1;
                    for (int i = 0; i < list.size(); i++) {
                        // Matching is by ocdids string, so picking the same course again edits
                        // that entry in place instead of duplicating it; a bean with null ocdids
                        // never matches and is always appended.
                        if (lrb.getOcdids() != null && (lrb.getOcdids().equals(list.get(i).getOcdids()))) {
                            LogUtil.i(TAG, "修改记录的位置找到了，break out");
                            position = i;
                            break;
                        }
                    }
                    if (position != -1) {
                        list.set(position, lrb);
                    } else {
                        list.add(lrb);
                    }
                } else {
                    list.add(lrb);
                }
                // Size 1 means the first entry was just added, so the adapter is created and
                // attached here; later results only notify it, relying on it having been created
                // on that first add.
                if (list.size() == 1) {
                    adp = new LessonReverseAdp(this, list);
                    listView.setAdapter(adp);
                } else {
                    adp.notifyDataSetChanged();
                }
            }
        }
    }

    /*
         * @Description: 初始化hander
         * @param
         */
    private void initHandler() {
        // Only succ has behaviour; the other callbacks are left empty, so those outcomes leave the
        // screen open.
        mHandler = new UplusHandler(this, dig) {
            @Override
            public void succ_pn(final Message msg) {
            }

            @Override
            public void succ3(final Message msg) {
            }

            @Override
            public void succ2(final Message msg) {
            }

            // Finishing here drops the collected list, since it lives only in this activity.
            @Override
            public void succ(final Message msg) {
                ToastUtil.showShort(LessonReverseActivity_MultiplyAdd.this, "排课成功");
                finish();
            }

            @Override
            public void relogin(final Message msg) {

            }

            @Override
            public void otherBis(final Message msg) {

            }
        };
    }

    /*
     * @Description: 上传数据提交按钮
     * @param
     */
    private void submit() {
    	List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
    	params.add(new BasicNameValuePair("rid", gapp.getRid() == null ? "" : gapp.getRid()));
    	// The whole list is serialised into one JSON array parameter by CommTools.
    	params.add(new BasicNameValuePair("courseInfo", CommTools.getLessonReverseJSONArrayParams(list)));
        SubmitRequestThread mThread = new SubmitRequestThread(this,1, URL_ADD_MULT_CLASS, TAG, mHandler, params, 1);
        // The progress dialog is shown before the thread starts so it is already visible when the
        // handler reports back.
        dig.show();
        mThread.start();
    }


}
