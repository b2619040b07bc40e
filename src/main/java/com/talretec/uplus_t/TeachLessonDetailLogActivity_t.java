/*
 * Shows a teacher's paged lesson history for one student, in one of two modes picked by the is121
 * extra. onCreate reads the student uid and cid from the intent and, only when the network is up
 * and the uid is positive, calls getCourses. getCourses posts page pageIndex to one of two
 * endpoints. The handler parses the month-grouped JSON with covertJsonArrayToMonthList, flattens
 * it with parseGroupList2LogList, and either rebuilds the adapter or appends to it. In the second
 * mode the reply also fills the student header, which callStudent and gotoClassTable later read
 * through stdBean.
 */
package com.talretec.uplus_t;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.talretec.uplus_t.adapter.TeachLessonLogAdp;
import com.talretec.uplus_t.model.EvaluateList;
import com.talretec.uplus_t.model.StudentBean_T;
import com.talretec.uplus_t.model.UserCourseList;
import com.talretec.uplus_t.model.UserMonthTeachLessonLog_MiniClass;
import com.talretec.uplus_t.util.MobileState;
import com.talretec.uplus_t.util.SubmitRequestThread;
import com.talretec.uplus_t.util.ToastUtil;
import com.talretec.uplus_t.view.PullDownView;
import com.talretec.uplus_t.view.ViewLoadingTools;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;

public class TeachLessonDetailLogActivity_t extends BaseActivity implements PullDownView.OnPullDownListener,
        ViewLoadingTools.OnReloadDataListener {
	private static final String URL_121_LOG = Constants.API_URL + "/t/student/usercourse/all";
	private static final String URL_12N_LOG = Constants.API_URL + "/t/student/class/detail";

	private PullDownView teacherPDV;
	private ListView listView;

	private RelativeLayout loadingRL;
	private ViewLoadingTools viewLoadingTools;

    private TeachLessonLogAdp adp = null;

    /**
     * Page length used to decide whether more pages may exist; getCourses sends the same value as
     * the literal "10".
     */
    private static final int PAGESIZE = 10;
    /**
     * One-based page number; onRefresh resets it to 1 and onMore increments it before each
     * request.
     */
    private int pageIndex = 1;

    private UplusHandler mHandler = null;

    /**
     * Lets getCourses show the loading state only on its first call, since the flag is cleared
     * right after.
     */
    private boolean firstLoading = true;

    private String cid = "";
    private int studentUid = 0;

    /**
     * Chooses the endpoint, the request form, the JSON keys that are read and whether the student
     * header is shown.
     */
    private boolean is121 = true;

    private TextView studentNameTV;
    private TextView schoolTV;
    private TextView classTV;

    private RelativeLayout studentInfoRL = null;

    /**
     * Set only from the studentInfo part of a second-mode reply, so it stays null in the first
     * mode.
     */
    private StudentBean_T stdBean = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_teach_lesson_log);

        is121 = getIntent().getBooleanExtra("is121",true);

		// Must run before any reply arrives, because initStdInfoByBean writes into the header
		// views this finds.
		findView(is121);

		initLoadingView();
        initHandler();

        studentUid = getIntent().getIntExtra("studentUid", 0);
        cid = getIntent().getStringExtra("cid");

        if(MobileState.checkNetworking(this)){
            // A uid of 0, the intent default, means no student was passed, so nothing is
            // requested.
            if(studentUid > 0) {
                getCourses();

            }else{
                ToastUtil.showShort(this,"学生信息不存在");
            }
        }else{
            viewLoadingTools.showLoadingDig(3,"网络不给力，请检查设置");
        }
	}

    private void initHandler(){
        // succ rebuilds the whole list, while succ_pn appends to the existing adapter.
        mHandler = new UplusHandler(null,this) {
            @Override
            public void succ(Message msg) {
                String json ;
                // A null reply is turned into an empty string so that toString is not called on
                // null.
                if(msg.obj == null){
                    json = "";
                }else {
                    json = msg.obj.toString();
                }
                // A parse failure is printed and the code falls through to the list check, so
                // loglist keeps whatever it held before.
                try {
                    JSONObject jo = JSONObject.parseObject(json);
                    if (is121) {
                        if(jo.containsKey("userCourseList")){
                            List<UserMonthTeachLessonLog_MiniClass> groupList =
                                    covertJsonArrayToMonthList(is121,jo.getJSONArray("userCourseList"));
                            loglist = parseGroupList2LogList(groupList);
                        }
                    } else {
                        if(jo.containsKey("userCourseEvaluateList")){
                            List<UserMonthTeachLessonLog_MiniClass> groupList =
                                    covertJsonArrayToMonthList(is121,jo.getJSONArray("userCourseEvaluateList"));
                            loglist = parseGroupList2LogList(groupList);
                        }
                        // The header is filled only in the second mode, the only mode in which
                        // findView looked up its views.
                        if(jo.containsKey("studentInfo")){
                            stdBean = JSONObject.parseObject(jo.getJSONObject("studentInfo").toJSONString(),
                                    StudentBean_T.class);
                            initStdInfoByBean(stdBean);
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // A non-empty list gets a fresh adapter and the pull-down header and footer; an
                // empty one clears the adapter and shows the no-records message with the footer
                // hidden.
                if(loglist != null && loglist.size() > 0){
                    viewLoadingTools.showLoadingDig(4,null);
                    adp = new TeachLessonLogAdp(TeachLessonDetailLogActivity_t.this,loglist,is121);

                    listView.setAdapter(adp);

                    teacherPDV.setOnPullDownListener(TeachLessonDetailLogActivity_t.this);
                    teacherPDV.setShowHeader();
                    teacherPDV.setShowFooter();
                    teacherPDV.enableAutoFetchMore(true, 1);
                    teacherPDV.notifyHeaderRefreshFinish();
                    // Counts flattened rows, not months: a first page of 7 rows is below 10, so
                    // the footer is removed because no further page is expected.
                    if(listView.getAdapter().getCount() < PAGESIZE ){
                        teacherPDV.removeFooter();
                    }else{
                        teacherPDV.setShowFooter();
                    }
                }else{
                    listView.setAdapter(null);
                    viewLoadingTools.showLoadingDig(2, "亲，暂无上课记录");
                    teacherPDV.setOnPullDownListener(TeachLessonDetailLogActivity_t.this);
                    teacherPDV.setShowHeader();
                    teacherPDV.setHideFooter();
                    teacherPDV.notifyHeaderRefreshFinish();
                }
            }

            @Override
            public void succ2(Message msg) {

            }

            @Override
            public void succ3(Message msg) {

            }

            @Override
            public void succ_pn(Message msg) {
                String json ;
                if(msg.obj == null){
                    json = "";
                }else {
                    json = msg.obj.toString();
                }
                // Stays null when the key is absent or parsing fails, which is reported as the
                // last page below.
                Collection<? extends UserCourseList> moreList = null;
                try {
                    JSONObject jo = JSONObject.parseObject(json);
                    if (is121) {
                        if(jo.containsKey("userCourseList")){
                            List<UserMonthTeachLessonLog_MiniClass> groupMore =
                                    covertJsonArrayToMonthList(is121,jo.getJSONArray("userCourseList"));
                             moreList = parseGroupList2LogList(groupMore);

                        }
                    } else {
                        if(jo.containsKey("userCourseEvaluateList")) {
                            List<UserMonthTeachLessonLog_MiniClass> groupMore =
                                    covertJsonArrayToMonthList(is121,jo.getJSONArray("userCourseEvaluateList"));
                            moreList = parseGroupList2LogList(groupMore);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if(moreList !=null && moreList.size() > 0){
                    // Relies on adp built by an earlier succ; the added rows come from the same
                    // flattening as the first page.
                    adp.addItems(moreList);
                    adp.notifyDataSetChanged();
                    teacherPDV.notifyGetMoreSucc();
                }else{
                    teacherPDV.notifyGetLastPageSucc();
                }
            }

            @Override
            public void otherBis(Message msg) {
                // Only what equal to 1 shows the failure toast; other codes pass silently.
                if(msg.what ==1){
                    ToastUtil.showShort(TeachLessonDetailLogActivity_t.this,"查询失败");
                }
            }

            @Override
            public void relogin(Message msg) {
                gotoLogin();
            }
        };
    }

    /**
     * Converts each element of the array into one month bean carrying its date and either its
     * lesson list or its evaluation list, depending on _is121. A null or empty array gives null
     * rather than an empty list. A month whose inner list is missing or empty still yields a bean
     * with no list set, and parseGroupList2LogList later skips it.
     */
    private  List<UserMonthTeachLessonLog_MiniClass> covertJsonArrayToMonthList(Boolean _is121,JSONArray _ja){
        List<UserMonthTeachLessonLog_MiniClass> list = null;
        if(_ja != null && _ja.size() != 0) {
            list = new ArrayList<UserMonthTeachLessonLog_MiniClass>();
            for (int i = 0; i < _ja.size(); i++) {
                JSONObject jo = _ja.getJSONObject(i);
                UserMonthTeachLessonLog_MiniClass bean = new UserMonthTeachLessonLog_MiniClass();
                if(jo.containsKey("date")){
                    bean.setDate(jo.getString("date"));
                }
                if(_is121){
                    if(jo.containsKey("userCourseList")){
                        List<UserCourseList> userList = JSONArray.parseArray(
                                jo.getJSONArray("userCourseList").toJSONString(),UserCourseList.class);
                        if(userList !=null && userList.size() > 0){
                            bean.setUserCourseList(userList);
                        }
                    }
                }else{
                    if(jo.containsKey("evaluateList")){
                        List<EvaluateList> evalList = JSONArray.parseArray(
                                jo.getJSONArray("evaluateList").toJSONString(),EvaluateList.class);
                        if(evalList !=null && evalList.size() > 0){
                            bean.setEvaluateList(evalList);
                        }
                    }
                }

                list.add(bean);
            }
        }
        return list;
    }

    /**
     * The name falls back to the phone when the real name is null or empty; the class line joins
     * grade and class, so grade "G3" and class "C2" show as "G3C2", and a missing part adds
     * nothing.
     */
    private void initStdInfoByBean(StudentBean_T _bean){
        if(_bean !=null){
            this.studentNameTV.setText(
                    (_bean.getRealName()!=null && !_bean.getRealName().equals("") ) ?
                            _bean.getRealName() : _bean.getPhone());

            this.schoolTV.setText(
                    _bean.getUserSchool() != null && !_bean.getUserSchool().equals("") ?
                            _bean.getUserSchool() : "");
            this.classTV.setText(
                    (_bean.getUserGrade() != null && !_bean.getUserGrade().equals("") ?
                            _bean.getUserGrade() : "") +
                            (_bean.getUserClass() != null && !_bean.getUserClass().equals("") ?
                                    _bean.getUserClass() : ""));
        }
    }

    /**
     * Rows of the list currently shown; replaced on each first-page reply and cleared by
     * getCourses before the first load.
     */
    private  Collection<? extends UserCourseList> loglist;

    /**
     * Flattens the months into one row list and marks the first row of each month to show the
     * month header, giving it the month's date. For two months with 3 and 2 lessons this returns 5
     * rows, where rows 0 and 3 have showMonth set. Months with a null or empty list contribute
     * nothing, and a null or empty input returns null. In the second mode the evaluation rows go
     * into the same list, so EvaluateList must be a UserCourseList subtype for the addAll to
     * compile.
     */
    private  Collection<? extends UserCourseList> parseGroupList2LogList(List<UserMonthTeachLessonLog_MiniClass> _groupList){
        List<? extends UserCourseList> list = null;
        if(_groupList != null && _groupList.size()!= 0){
            if(is121) {
                 list = new ArrayList<UserCourseList>();
                for (UserMonthTeachLessonLog_MiniClass mtl : _groupList) {
                    if (mtl != null && mtl.getUserCourseList() != null && mtl.getUserCourseList().size() > 0) {
                        // The bean is changed in place, so the header flag lives on the same
                        // object the adapter receives.
                        mtl.getUserCourseList().get(0).setShowMonth(true);
                        mtl.getUserCourseList().get(0).setDate(mtl.getDate());
                        ((ArrayList<UserCourseList>) list).addAll(mtl.getUserCourseList());
                    }
                }
            }else{
                list = new ArrayList<UserCourseList>();
                for (UserMonthTeachLessonLog_MiniClass mtl : _groupList) {
                    if (mtl != null && mtl.getEvaluateList() != null && mtl.getEvaluateList().size() > 0) {
                        mtl.getEvaluateList().get(0).setShowMonth(true);
                        mtl.getEvaluateList().get(0).setDate(mtl.getDate());
                        ((ArrayList<UserCourseList>) list).addAll(mtl.getEvaluateList());
                    }
                }
            }
        }
        return list;
    }

	/**
	 * The header views are looked up only in the second mode, so they stay null in the first mode.
	 */
	private void findView(boolean _is121) {
		initActivityTitle("授课详情");
		teacherPDV = (PullDownView) findViewById(R.id.pullDownView);
		listView = teacherPDV.getListView();

        studentInfoRL = (RelativeLayout)findViewById(R.id.studentInfoRL);
        if(_is121){
            studentInfoRL.setVisibility(View.GONE);
        }else{
            studentInfoRL.setVisibility(View.VISIBLE);
            studentNameTV = (TextView)findViewById(R.id.studentNameTV);
            schoolTV = (TextView)findViewById(R.id.schoolTV);
            classTV = (TextView)findViewById(R.id.classTV);
        }

	}

    private void getCourses(){
        // Clears any old rows and shows the loading state once, before the first request.
        if(firstLoading){
            if(loglist !=null && loglist.size() > 0){
                loglist.clear();
                if(adp !=null){
                    adp.notifyDataSetChanged();
                }
            }
            viewLoadingTools.showLoadingDig(1, "加载中...");
            firstLoading =false;
        }

        // The first mode sends the teacher id as a name-value list with request type 1. The second
        // mode sends cid as a map with request type 2.
        if(is121){
            List<BasicNameValuePair> paramsList = new ArrayList<BasicNameValuePair>();
            paramsList.add(new BasicNameValuePair("tid",gapp.getTid()));
            paramsList.add(new BasicNameValuePair("studentUid",studentUid + ""));
            paramsList.add(new BasicNameValuePair("pageSize","10"));
            paramsList.add(new BasicNameValuePair("pageIndex",pageIndex +""));
            // The first page and later pages differ only in the final constructor argument, 1 or
            // 4.
            if (pageIndex == 1) {
                SubmitRequestThread mThread = new SubmitRequestThread(this, 1, URL_121_LOG,
                        TAG, mHandler, paramsList, 1);
                mThread.start();
            } else {
                SubmitRequestThread mThread = new SubmitRequestThread(this, 1, URL_121_LOG,
                        TAG, mHandler, paramsList, 4);
                mThread.start();
            }
        }else{
            Map<String, String> params = new HashMap<String, String>();
            // Appending "" turns a null cid, which happens when the intent had no cid extra, into
            // the string "null" instead of passing null.
            params.put("cid",cid + "");
            params.put("studentUid",studentUid + "");
            params.put("pageSize","10");
            params.put("pageIndex",pageIndex + "");
            if (pageIndex == 1) {

                 new SubmitRequestThread(this, 2, URL_12N_LOG,
                        TAG, mHandler, params, 1).start();
            } else {
                new SubmitRequestThread(this, 2, URL_12N_LOG,
                        TAG, mHandler, params, 4).start();
            }
        }
    }

	@Override
	public void onRefresh() {
		// Restarts from the first page, so the reply rebuilds the adapter instead of appending.
		pageIndex = 1;
		getCourses();
	}

	@Override
	public void onMore() {
		// The index is raised before the request, so a page that fails to load is not asked for
		// again by the next onMore.
		pageIndex ++;
		getCourses();
	}

	/**
	 * 初始化加载布局
	 */
	private void initLoadingView() {
		loadingRL = (RelativeLayout) findViewById(R.id.loadingRL);
		viewLoadingTools = new ViewLoadingTools(this, loadingRL);
		viewLoadingTools.setOnReloadDataListener(this);
	}

    /**
     * Only a second-mode reply sets stdBean, so in the first mode this always shows the no-phone
     * toast.
     */
    public void callStudent(View view){
        if(stdBean!= null && stdBean.getPhone() != null && !stdBean.getPhone().equals("")){
            Intent intent=new Intent();
            // The CALL action dials straight away instead of opening the dialer.
            intent.setAction("android.intent.action.CALL");
            intent.setData(Uri.parse("tel:" + stdBean.getPhone()));
            startActivity(intent);
        }else{
            ToastUtil.showShort(this,"暂无家长电话");
        }
    }

	@Override
	public void onReload() {
		// Retrying from the loading view repeats a full first-page refresh.
		onRefresh();
	}

    public void gotoClassTable(View view){
        Intent intent = new Intent();
        intent.putExtra("uid",studentUid);
        // An empty name is passed when no student info has arrived yet.
        intent.putExtra("studentName",stdBean==null ? "" : stdBean.getRealName());
        intent.setClass(this,StudentCourseTableActivity.class);
        startActivity(intent);
    }
}
