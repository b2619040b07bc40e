/*
 * Guides a teacher through moving one lesson to another day as a chain of dropdown popups, where
 * each row appears only after the row above it is filled. Dismissing the first date popup (win0)
 * requests that day's courses. The reply fills dayCourseList and lessonTimeList, rebuilds the
 * course popup (win1) and the slot popup (win3), and opens win1. Dismissing win1 sets showRow3,
 * then opens the target date popup (win2), whose dismissal opens win3 or reveals the submit
 * button. Submitting checks the choices, shows a confirmation dialog and posts the adjustment, and
 * returns to MainActivity on success.
 */
package com.talretec.uplus_t;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.talretec.uplus_t.model.DayClassBean;
import com.talretec.uplus_t.model.ClassConfigBean;
import com.talretec.uplus_t.util.SubmitRequestThread;
import com.talretec.uplus_t.util.ToastUtil;
import com.talretec.uplus_t.view.DialogConfirm;
import com.talretec.uplus_t.view.PopWin_SelectLessonReverseDate;
import com.talretec.uplus_t.view.PopWin_singleRank_dayLesson;
import com.talretec.uplus_t.view.PopWin_singleRank_selectLessonTime;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;

public class LessonReverseActivity_SingleAdd extends BaseActivity implements View.OnClickListener {
    
    private static final String Tag = "LessonReverseActivity_Single";
    private RelativeLayout row0;
    private RelativeLayout row1;
    private RelativeLayout row2;
    private RelativeLayout row3;
    private ImageView arrowIV0;
    private ImageView arrowIV1;
    private ImageView arrowIV2;
    private ImageView arrowIV3;
    private TextView contentTV0;
    private TextView contentTV1;
    private TextView contentTV2;
    private TextView contentTV3;
    private Button btn_submit;
    private Animation rotateUp;
    private Animation rotateDown;
    private PopWin_SelectLessonReverseDate win0 = null; // 调课前日期
    private PopWin_SelectLessonReverseDate win2 = null; // 调课后日期
    private PopWin_singleRank_dayLesson win1 = null;    // 日课程列表
    private PopWin_singleRank_selectLessonTime win3 = null; // 普通课调入到某节课的弹窗
    /**
     * Courses of the date picked in row0. This stays null until the first day-course reply, then
     * is reassigned from each reply that contains a courses array.
     */
    private List<DayClassBean> dayCourseList = null;
    /**
     * Lesson slots from the same reply, passed to win3. This may stay null when a reply has no
     * lessonTime array.
     */
    private List<ClassConfigBean> lessonTimeList = null;
    private static final String URL_DAY_COURSE = Constants.API_URL + "/t/lesson/day";// 根据选择的日期 请求对应一天的课程
    private static final String URL_REVERSE_SINGLE = Constants.API_URL + "/t/lesson/adjust/single";// 调课单次调课
    /**
     * Reused for every day-course request; put overwrites tid and thatDay each time, so the map
     * always holds just these two keys.
     */
    private Map<String, String> params = new HashMap<String, String>(); 
    /**
     * Receives request results: succ parses a day-course reply and succ2 reports a finished
     * adjustment, while the other callbacks do nothing here.
     */
    private UplusHandler mHandler = null;
    /*
     * 用于调课提交的数据
     */
    private String ucids;
    private String courseDate;
    private String courseTime;
    private String courseIndex;
    /**
     * Rebuilt in each showDialog holding only rid; submit appends the four adjustment fields to
     * this same list.
     */
    private List<BasicNameValuePair> submitParams; 
    private boolean showRow3;   // 是否显示第四行（调入课程是普通课时要显示；是全天课时不显示）
    private DialogConfirm confirmDig = null;
    private Button saveTV;
    private boolean isFirstShow = true;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lesson_reverse_single);
        findView();
        initHandler();
        initWin0_Win2();
        
        // Posted with a short delay instead of called directly, so row0 is laid out and attached
        // to a window before the first popup is anchored to it.
        mHandler.postDelayed(new Runnable() {
            
            @Override
            public void run() {
                win0.showAsDropDown(row0);
                arrowIV0.startAnimation(rotateUp);
            }
        }, 100);
    }

    @Override
    public void onResume() {
        super.onResume();
    }
    
    
    // 初始化处理Handler
    private void initHandler() {
        mHandler = new UplusHandler(this, dig) {
            
            // Handles a day-course reply. It resets everything below row0, parses both lists and
            // restarts the cascade at row1.
            @Override
            public void succ(Message mg) {
                clearPopData();// 清空之前选择的，数据绑定的弹窗的数据，并隐藏相应弹窗
                String data = mg.obj == null ? "" : mg.obj.toString();
                try {
                    JSONObject jo = JSONObject.parseObject(data);
                    // Each list is replaced only if its key is present; otherwise the old list,
                    // just emptied by clearPopData, stays in use.
                    if (jo.containsKey("courses")) {
                        dayCourseList = JSONObject.parseArray(jo.getJSONArray("courses").toString(), DayClassBean.class);
                    }
                    if (jo.containsKey("lessonTime")) {
                        lessonTimeList = JSONObject.parseArray(jo.getJSONArray("lessonTime").toString(),ClassConfigBean.class);
                    }
                    // An empty day keeps the user on row0. The date popup reopens and win1/win3
                    // are not rebuilt, so the rows below stay hidden.
                    if (dayCourseList.size() == 0){
                        ToastUtil.showShort(LessonReverseActivity_SingleAdd.this, "该天没有可选课程，请选择其他日期");
                        win0.showAsDropDown(row0);
                        arrowIV0.startAnimation(rotateUp);
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The popups are rebuilt on every non-empty reply so they bind to the fresh lists;
                // earlier instances and their selections are dropped.
                initWin1_win3();
                // clearPopData has just hidden row1, so this reveals it whenever row0 shows a
                // date. It then opens win1 once the row has been laid out.
                if (!row1.isShown()&&contentTV0.getText().toString() != null && !contentTV0.getText().toString().equals("")) {
                    row1.setVisibility(View.VISIBLE);
                    mHandler.postDelayed(new Runnable() {
                        
                        @Override
                        public void run() {
                            win1.showAsDropDown(row1);
                            arrowIV1.startAnimation(rotateUp);
                        }
                    }, 10);
                }
            }
            
            @Override
            public void succ_pn(Message mg) {}
            
            @Override
            public void succ3(Message mg) {}
            
            @Override
            public void succ2(Message mg) {
                ToastUtil.showShort(LessonReverseActivity_SingleAdd.this, "调课成功");
                
                // 跳转到首页,并清除其上的页面堆栈
                Intent intent = new Intent(LessonReverseActivity_SingleAdd.this, MainActivity.class);
                // If MainActivity is already in the back stack, CLEAR_TOP closes every activity
                // above it, so Back cannot return to the filled form.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                 finish();
            }
            
            @Override
            public void otherBis(Message mg) {}
            
            @Override
            public void relogin(Message mg) {}
        };
    }

    // 清空排课的数据，将显示弹窗的内容清空，将相应的行隐藏，
    protected void clearPopData() {
        // Text fields are reset only once a list exists, that is, after an earlier reply. Hiding
        // rows 1–3 and the button makes the user redo those rows for the new date.
        if (dayCourseList != null) {
            dayCourseList.clear();
            // A response may carry courses without lessonTime, so lessonTimeList can still be
            // null here.
            if (lessonTimeList != null)
                lessonTimeList.clear();
            contentTV1.setText("");
            contentTV2.setText("");
            contentTV3.setText("");
        }
        if (row1 != null && row1.isShown()) 
            row1.setVisibility(View.GONE);
        if (row2 != null && row2.isShown())
            row2.setVisibility(View.GONE);
        if (row3 != null && row3.isShown()) 
            row3.setVisibility(View.GONE);
        if (btn_submit != null && btn_submit.isShown()) 
            btn_submit.setVisibility(View.GONE);
    }

    /**
     * 初始化 row1 的日课程列表和 row3 的节次选择
     */
    private void initWin1_win3() {
        // 日课程列表
        win1 = new PopWin_singleRank_dayLesson(this, dayCourseList, contentTV1);
        // Win1 receives contentTV1, whose text is read after dismissal to tell whether a course
        // was chosen.
        win1.setOnDismissListener(new PopupWindow.OnDismissListener() {
            
            @Override
            public void onDismiss() {
                arrowIV1.startAnimation(rotateDown);   
                // 判断如果是全天课，第四行需要隐藏，否则可以展示
                if (win1 != null && win1.getSelectedObject() != null && win1.getSelectedObject().getType() != null
                        && win1.getSelectedObject().getType().equals("5")) {
                    row3.setVisibility(View.GONE);
                    showRow3 = false;
                }else{
                    if (contentTV2.getText() != null &&!contentTV2.getText().toString().equals("")) {
                        row3.setVisibility(View.VISIBLE);
                    }
                    showRow3 = true;
                }
                // Opens win2 only when row2 first appears. Once row2 is visible, picking another
                // course just updates row3 and showRow3.
                if (!row2.isShown()&&contentTV1.getText().toString() != null && !contentTV1.getText().toString().equals("")) {
                    row2.setVisibility(View.VISIBLE);
                    mHandler.postDelayed(new Runnable() {
                        
                        @Override
                        public void run() {
                            win2.showAsDropDown(row2);
                            arrowIV2.startAnimation(rotateUp);
                        }
                    }, 10);
                }
            }
        });
        // 普通课调入第几节课
        win3 = new PopWin_singleRank_selectLessonTime(this, lessonTimeList, contentTV3);
        win3.setOnDismissListener(new PopupWindow.OnDismissListener() {
            
            @Override
            public void onDismiss() {
                arrowIV3.startAnimation(rotateDown);
                // The submit button appears once contentTV3 shows a slot, and stays visible until
                // clearPopData hides it.
                if (btn_submit != null &&!btn_submit.isShown() && contentTV3.getText() != null && !contentTV3.getText().toString().equals("")) {
                    btn_submit.setVisibility(View.VISIBLE);
                }
            }
        });
    }
    /**
     * 初始化 row0 和 row2 的日期选择
     */
    private void initWin0_Win2(){
        // Both date popups use one class and differ only in the TextView they fill: contentTV0 for
        // the original day, contentTV2 for the target day.
        win0 = new PopWin_SelectLessonReverseDate(this, contentTV0);
        win0.setOnDismissListener(new PopupWindow.OnDismissListener() {
            
            @Override
            public void onDismiss() {
                arrowIV0.startAnimation(rotateDown);
                // Fires on every dismissal of win0, including when onClick closes it for another
                // row. The day is therefore requested again even if the date is unchanged, and the
                // reply's clearPopData wipes rows 1–3.
                getDateLesson();
            }
        });
        win2 = new PopWin_SelectLessonReverseDate(this, contentTV2);
        win2.setOnDismissListener(new PopupWindow.OnDismissListener() {
            
            @Override
            public void onDismiss() {
                arrowIV2.startAnimation(rotateDown);
                isFirstShow = false;
                // For a normal course with a target date, this reveals the slot row and opens
                // win3. A full-day course (showRow3 false) goes straight to the submit button. If
                // row3 is already visible, the else branch only makes sure the button shows;
                // showDialog still checks the slot.
                if (!row3.isShown() && showRow3&&contentTV2.getText().toString() != null && !contentTV2.getText().toString().equals("")) {
                    row3.setVisibility(View.VISIBLE);
                    mHandler.postDelayed(new Runnable() {
                        
                        @Override
                        public void run() {
                            win3.showAsDropDown(row3);
                            arrowIV3.startAnimation(rotateUp);
                        }
                    }, 10);
                }else{
                    if (!btn_submit.isShown() && contentTV2.getText().toString() != null && !contentTV2.getText().toString().equals("")) {
                        btn_submit.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }
    // 根据选定的日期请求对应的一天的课程数据
    protected void getDateLesson() {
        params.put("tid", gapp.getTid());
        // Sends the row0 text exactly as displayed, possibly empty; showDialog later splits the
        // same text on '-'.
        params.put("thatDay", contentTV0.getText().toString());
        SubmitRequestThread thread = new SubmitRequestThread(this, 2, URL_DAY_COURSE, TAG, mHandler,params,1);
        // The loading dialog is shown only for this request; submit starts its thread without one.
        thread.showDig(dig, "加载中...");
        thread.start();
    }

    private void findView() {
        // 标题栏
        initActivityTitle("单次调课");
        saveTV = (Button) findViewById(R.id.saveTV);
        saveTV.setText("加课");
        rotateUp = AnimationUtils.loadAnimation(this, R.anim.teacher_list_arrow_rotate_up);
        rotateDown = AnimationUtils.loadAnimation(this, R.anim.teacher_list_arrow_rotate_down);

        row0 = (RelativeLayout) findViewById(R.id.rowRL0);
        row1 = (RelativeLayout) findViewById(R.id.rowRL1);
        row2 = (RelativeLayout) findViewById(R.id.rowRL2);
        row3 = (RelativeLayout) findViewById(R.id.rowRL3);

        arrowIV0 = (ImageView) findViewById(R.id.arrowIV0);
        arrowIV1 = (ImageView) findViewById(R.id.arrowIV1);
        arrowIV2 = (ImageView) findViewById(R.id.arrowIV2);
        arrowIV3 = (ImageView) findViewById(R.id.arrowIV3);

        contentTV0 = (TextView) findViewById(R.id.contentTV0);
        contentTV1 = (TextView) findViewById(R.id.contentTV1);
        contentTV2 = (TextView) findViewById(R.id.contentTV2);
        contentTV3 = (TextView) findViewById(R.id.contentTV3);
        
        btn_submit = (Button) findViewById(R.id.btn_submit);

        row0.setOnClickListener(this);
        row1.setOnClickListener(this);
        row2.setOnClickListener(this);
        row3.setOnClickListener(this);
        btn_submit.setOnClickListener(this);

        // Only row0 starts visible. Later rows and the button are revealed by the popup dismiss
        // listeners, which guarantees win1 and win3 exist before rows 1 and 3 can be tapped.
        row1.setVisibility(View.GONE);
        row2.setVisibility(View.GONE);
        row3.setVisibility(View.GONE);
        btn_submit.setVisibility(View.GONE);
    }
    
    /**
     * Opens LessonReverseActivity_ChooseCourse with isAddOneLesson set to true; the View argument
     * is not used.
     */
    public void save(View v) {
        Intent intent = new Intent(this, LessonReverseActivity_ChooseCourse.class);
        intent.putExtra("isAddOneLesson", true);
        startActivity(intent);
    }
    
    @Override
    public void onClick(View v) {
        // Each row toggles its own popup and closes any other that is open, rotating the arrows to
        // match. Closing win0 this way also runs its dismiss listener and so sends a new
        // day-course request.
        switch (v.getId()) {
        case R.id.rowRL0:
            if (win0.isShowing()) {
                win0.dismiss();
                arrowIV0.startAnimation(rotateDown);

            } else {
                win0.showAsDropDown(v);
                arrowIV0.startAnimation(rotateUp);
            }
            if (win1 != null && win1.isShowing()) {
                win1.dismiss();
                arrowIV1.startAnimation(rotateDown);
            }
            if (win2 != null && win2.isShowing()) {
                win2.dismiss();
                arrowIV2.startAnimation(rotateDown);
            }
            if (win3 != null && win3.isShowing()) {
                win3.dismiss();
                arrowIV3.startAnimation(rotateDown);
            }
            break;
        case R.id.rowRL1:
            // win1 and win3 are used here without null checks because rows 1 and 3 stay hidden
            // until initWin1_win3 has run.
            if (win1.isShowing()) {
                win1.dismiss();
                arrowIV1.startAnimation(rotateDown);
            } else {
                win1.showAsDropDown(v);
                arrowIV1.startAnimation(rotateUp);
            }
            if (win0 != null && win0.isShowing()) {
                win0.dismiss();
                arrowIV0.startAnimation(rotateDown);
            }
            if (win2 != null && win2.isShowing()) {
                win2.dismiss();
                arrowIV2.startAnimation(rotateDown);
            }
            if (win3 != null && win3.isShowing()) {
                win3.dismiss();
                arrowIV3.startAnimation(rotateDown);
            }
            break;
        case R.id.rowRL2:
            if (win2.isShowing()) {
                win2.dismiss();
                arrowIV2.startAnimation(rotateDown);

            } else {
                win2.showAsDropDown(v);
                arrowIV2.startAnimation(rotateUp);
            }
            if (win0 != null && win0.isShowing()) {
                win0.dismiss();
                arrowIV0.startAnimation(rotateDown);
            }
            if (win1 != null && win1.isShowing()) {
                win1.dismiss();
                arrowIV1.startAnimation(rotateDown);
            }
            if (win3 != null && win3.isShowing()) {
                win3.dismiss();
                arrowIV3.startAnimation(rotateDown);
            }
            break;
        case R.id.rowRL3:
            if (win3.isShowing()) {
                win3.dismiss();
                arrowIV3.startAnimation(rotateDown);
            } else {
                win3.showAsDropDown(v);
                arrowIV3.startAnimation(rotateUp);
            }
            if (win0 != null && win0.isShowing()) {
                win0.dismiss();
                arrowIV0.startAnimation(rotateDown);
            }
            if (win1 != null && win1.isShowing()) {
                win1.dismiss();
                arrowIV1.startAnimation(rotateDown);
            }
            if (win2 != null && win2.isShowing()) {
                win2.dismiss();
                arrowIV2.startAnimation(rotateDown);
            }
            break;
        case R.id.btn_submit:
            showDialog();
            break;

        default:
            break;
        }
    }
    
    /**
     * 弹窗显示用于确认的框
     */
    private void showDialog() {
        // A new dialog and parameter list are built on every tap, so values from an earlier
        // cancelled confirmation are discarded.
        confirmDig = new DialogConfirm(LessonReverseActivity_SingleAdd.this);
        submitParams = new ArrayList<BasicNameValuePair>();
        // rid falls back to an empty string, so the pair never carries null.
        submitParams.add(new BasicNameValuePair("rid", gapp.getRid() == null ? "" : gapp.getRid()));
        ucids = "";
        // Checks run in the order the rows are filled: original course (non-empty ucids), target
        // date, then, for a non-full-day course, a slot with both text and value. The first
        // failure shows a toast and returns without opening the dialog.
        courseDate = contentTV2.getText().toString();
        courseTime = "";
        courseIndex = "";
        // 当调课前课程的ucids无数据/没选择时
        if (win1 == null || win1.getSelectedObject() == null || win1.getSelectedObject().getUcids() == null
                || win1.getSelectedObject().getUcids().equals("")) {
            ToastUtil.showShort(LessonReverseActivity_SingleAdd.this, "请选择正确的原课课程");
            return;
        } else {
            ucids = win1.getSelectedObject().getUcids();
            /**
             *  当调入日期无数据/没选择时
             *  当调入课程类型不是全天课时，再判定调入某节课的数据是否存在
             */
            if (courseDate == null || courseDate.equals("")){
                ToastUtil.showShort(LessonReverseActivity_SingleAdd.this, "请选择正确的调至日期和时段");
                return;
            }else{
                // Full-day courses submit empty courseTime and courseIndex.
                if ("5".equals(win1.getSelectedObject().getType())) {
                    courseTime = "";
                    courseIndex = "";
                }else{
                    if (win3 == null || win3.getSelectedObject() == null || win3.getSelectedObject().getText() == null || win3.getSelectedObject().getText().equals("") || win3.getSelectedObject().getValue() == null || win3.getSelectedObject().getValue().equals("")) {
                        ToastUtil.showShort(LessonReverseActivity_SingleAdd.this, "请输入调至课程");
                        return;
                    }
                    courseTime = win3.getSelectedObject().getText();
                    courseIndex = win3.getSelectedObject().getValue();
                }
            }
            // Both dates are split on '-', and parts 1 and 2 serve as month and day: parts Y, M, D
            // render as M月D日.
            String[] fromDate = contentTV0.getText().toString().split("-");
            String[] toDate = courseDate.split("-");
            if ("5".equals(win1.getSelectedObject().getType())) {   // 当调入的是全天课
                confirmDig.setShowProperties("全部课程", fromDate[1]+"月"+fromDate[2]+"日"+"\n调至\n"+toDate[1]+"月"+toDate[2]+"日", "确定", "取消");
            }else{  // 当调入的是普通课
                // The normal-course text shows the original day with its lesson time, a line with
                // 调至, then the target day with the slot's index and text. The title is the
                // course's getGradeSname value.
                String text = fromDate[1]+"月"+fromDate[2]+"日"+win1.getSelectedObject().getLessonTime()+"\n"+"调至"+"\n"+toDate[1]+"月"+toDate[2]+"日"+win3.getSelectedObject().getIndex()+" "+win3.getSelectedObject().getText();
                confirmDig.setShowProperties(win1.getSelectedObject().getGradeSname(), text, "确定", "取消");
            }
            confirmDig.setOnPositiveListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    submit();
                    confirmDig.dismiss();
                }
            });
            // Cancelling keeps every selection, so the user can change a row and tap submit again,
            // which rebuilds submitParams.
            confirmDig.setOnNegativeListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    confirmDig.dismiss();
                }
            });
            confirmDig.show();
        }
    }
    /**
     * 提交调课数据
     */
    private void submit() {
        // Completes submitParams started in showDialog; the response arrives in mHandler.succ2.
        submitParams.add(new BasicNameValuePair("ucids", ucids));
        // The values come from the fields set in the most recent showDialog, so submit must only
        // be reached through its positive button.
        submitParams.add(new BasicNameValuePair("courseDate", courseDate));
        submitParams.add(new BasicNameValuePair("courseTime", courseTime));
        submitParams.add(new BasicNameValuePair("courseIndex", courseIndex));
        
        SubmitRequestThread thread = new SubmitRequestThread(this, 1, URL_REVERSE_SINGLE, TAG, mHandler, submitParams,2);
        thread.start();
    }
}
