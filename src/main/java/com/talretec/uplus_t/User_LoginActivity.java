/*
 * Teacher sign-in screen. login() checks the trimmed input, then getLoginResult() sends the
 * account and an MD5 hash of the password on a SubmitRequestThread whose reply reaches mHandler.
 * On success, succ() builds a TeacherBean_T from the response, saves it through gapp and queues
 * message 988 to register a JPush alias; mAliasCallback counts results in retry, which succ2
 * checks. When launched from the welcome screen, the activity then requests the unread-notice
 * count and succ3 opens the lesson participation list or the main screen; otherwise it just
 * finishes.
 */
package com.talretec.uplus_t;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.talretec.uplus_t.model.TeacherBean_T;
import com.talretec.uplus_t.util.CommTools;
import com.talretec.uplus_t.util.JPushUtil;
import com.talretec.uplus_t.util.LogUtil;
import com.talretec.uplus_t.util.MD5Util;
import com.talretec.uplus_t.util.SubmitRequestThread;
import com.talretec.uplus_t.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.message.BasicNameValuePair;

/**
 * 功能：老师登陆类
 */
public class User_LoginActivity extends BaseActivity implements View.OnClickListener{

	private AutoCompleteTextView login_account_et;
	private EditText login_psw_et;
	private Button login_btn;
	private TextView login_findback_tv;
	/**
	 * Set by login() before the request is sent, and read again in succ() to store with the saved
	 * teacher, so they must hold the values that were submitted.
	 */
	private String login_account;
	private String login_psw;
	
	private static final String URL_USER_LOGIN = Constants.API_URL+"/t/login/in";
	
	private static final int LOGIN_2_REGISTER = 1001;
	private static final String URL_GET_UN_PARTIN_COUNT = Constants.API_URL+"/t/notice/unread";
	private static final int NAME_OR_PWD_ERR = 1;
	
	private UplusHandler mHandler= null;
	/**
	 * Counts alias callbacks across attempts; once it passes 3, succ2 resets it to 0 instead of
	 * setting the alias again.
	 */
	private int retry=0;
	/**
	 * Decides what happens after a successful login: request the unread count and navigate onward,
	 * or simply finish back to the previous screen.
	 */
	private boolean bootFromWelcome=false;//启动来自欢迎界面
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_activity);
		initActivityTitle("登录");
		init();
		initHandler();
		bootFromWelcome=getIntent().getBooleanExtra("bootFromWelcome", false);
		String from=getIntent().getStringExtra("from");
		// Only a launch from ModifyPhoneActivity shows the hint to log in with the new phone
		// number.
		if(from!=null&&from.equals("ModifyPhoneActivity"))
			ToastUtil.showLong(this, "请使用新手机号作为登录名登录");
	}

	private void initHandler() {
		mHandler=new UplusHandler(this,dig){
			@Override
			public void succ(Message msg) {
				try {
					JSONObject jo = JSONObject.parseObject(msg.obj.toString());
					TeacherBean_T teacher;
					// The response comes in two shapes: a nested teacher object with rid, uid and
					// tid at the top level, or top-level ids only, each copied only when present.
					if(jo.containsKey("teacher")){
						teacher = JSONObject.parseObject(jo.getJSONObject("teacher").toString(), TeacherBean_T.class);
						if(teacher != null){
							teacher.setRid(jo.getString("rid"));
							teacher.setUid(jo.getInteger("uid"));
							teacher.setTid(jo.getString("tid"));
						}
					}else{
						teacher = new TeacherBean_T();
						if(jo.containsKey("rid"))
							teacher.setRid(jo.getString("rid"));
						if(jo.containsKey("uid"))
							teacher.setUid(jo.getInteger("uid"));
						if(jo.containsKey("tid"))
							teacher.setTid(jo.getString("tid"));
					}
					// The typed account and the trimmed plain password are kept with the teacher,
					// and init() prefills the form from them on the next visit.
					teacher.setLoginName(login_account);
					teacher.setPassword(login_psw);
					gapp.saveTeacher(teacher);
				} catch (JSONException e) {
					// A malformed response only prints the trace; the alias step, the success
					// toast and the navigation below still run.
					e.printStackTrace();
				}
				setAlias();
				ToastUtil.showShort(getApplicationContext(), "登录成功");
				if(bootFromWelcome){
					getPartInList();
				}else{
					finish();
				}
				
				
			}

			@Override
			public void succ_pn(Message msg) {
				
			}

			@Override
			public void relogin(Message msg) {
			}

			@Override
			public void succ2(Message msg) {
				// Example: after four callbacks retry is 4, so this call resets it to 0 and
				// registers nothing; while retry is 0 to 3, the alias built from tid is registered
				// again.
				if(retry>3){
					retry=0;
				}else{
					int uid = gapp.getUid();
					Log.i(TAG, uid+"");
					String tid = gapp.getTid();
					Log.i(TAG, tid+"");
					
					if("beta".equals("beta")){
						JPushInterface.setAliasAndTags(getApplicationContext(), "P_"+tid, null, mAliasCallback);
					}else{
						JPushInterface.setAliasAndTags(getApplicationContext(), "T_"+tid, null, mAliasCallback);
					}
				}
			}
			@Override
			public void succ3(Message msg) {
				int unpartinCount=CommTools.getUnpartinRecordCount(msg.obj.toString());
				// FLAG_ACTIVITY_CLEAR_TOP together with finish() removes the login screen from the
				// back stack on both routes.
				if(unpartinCount>0){
					Intent intent=new Intent();
					intent.setClass(User_LoginActivity.this, LessonPartinActivity_t.class);
					intent.putExtra("activeStartActivity", false);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					finish();
				}else{
					Intent intent=new Intent(User_LoginActivity.this,MainActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					finish();
				}
				
			}
			@Override
			public void otherBis(Message msg) {
				// Only the wrong-credentials code produces a message; any other code reaching here
				// is ignored.
				if(msg.what==NAME_OR_PWD_ERR){
					ToastUtil.showShort(User_LoginActivity.this, "登录失败，用户名或密码错误");
					
				}
			}
		};
		
	}
	
	/**
	 * Only queues message 988; the alias work runs later, when the handler processes it.
	 */
	protected void setAlias() {
		mHandler.sendMessage(mHandler.obtainMessage(988));
		
	}
	/**
	 * 别名设置结果回调，每次回调累加重试次数
	 */
	private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

	    @Override
	    public void gotResult(int code, String alias, Set<String> tags) {
	        // Incremented on every result, success included, so it counts attempts rather than
	        // failures.
	        retry++;
	        String logs;
	        switch (code) {
	        case 0:
	            logs = "Set alias success";
	            Log.i(TAG, logs);
	            break;
	        case 6002:
	            logs = "Failed to set alias due to timeout.Try again after 60s.";
	            Log.i(TAG, logs);
	            // On a timeout with network available, 988 is re-queued with the alias after 60 s
	            // (1000 * 60 ms); without network there is no retry.
	            if (JPushUtil.isConnected(getApplicationContext())) {
	                mHandler.sendMessageDelayed(mHandler.obtainMessage(988, alias), 1000 * 60);
	            } else {
	                Log.i(TAG, "No network");
	            }
	            break;
	        default:
	            logs = "Failed with errorCode = " + code;
	            Log.e(TAG, logs);
	        }
	    }
	};
	private void init(){
		login_account_et = (AutoCompleteTextView) findViewById(R.id.login_account_input);
		login_psw_et = (EditText) findViewById(R.id.login_psw_input);
		login_btn = (Button) findViewById(R.id.login_btn);
		login_findback_tv = (TextView) findViewById(R.id.login_findback_tv);
		
		login_btn.setOnClickListener(this);
		login_findback_tv.setOnClickListener(this);
		// Saved credentials are filled in first; intent extras then override them only when both
		// loginName and password are non-null and non-empty.
		TeacherBean_T t = gapp.getTeacher();
		if(t != null){
			if(!t.getLoginName().equals(""))
				login_account_et.setText(t.getLoginName());
			if(!t.getPassword().equals(""))
				login_psw_et.setText(t.getPassword());
		}
		Intent intent = getIntent();
		LogUtil.i(TAG, String.valueOf(intent.getStringExtra("loginName")));
		if(intent != null){
			if(intent.getStringExtra("loginName")!=null && intent.getStringExtra("password")!=null && !intent.getStringExtra("loginName").equals("") && !intent.getStringExtra("password").equals("")){
				login_account_et.setText(intent.getStringExtra("loginName"));
				login_psw_et.setText(intent.getStringExtra("password"));
			}
		}
		
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.login_btn:
			login();
			break;
		case R.id.login_findback_tv:
			findBackPsw();
			break;
		}

	}
	private void findBackPsw(){
		Intent intent = new Intent(this, User_FindPwdActivity.class);
		startActivity(intent);
	}
	private void register(){
		Intent intent = new Intent(this, User_RegisterActivity.class);
		intent.putExtra("login_2_register", "login_2_register");
		startActivityForResult(intent, LOGIN_2_REGISTER);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		 super.onActivityResult(requestCode, resultCode, data);
		 	switch (requestCode) {
			case LOGIN_2_REGISTER:
				 // Only a RESULT_OK reply fills the fields; the user still has to tap login.
				 if (resultCode == Activity.RESULT_OK) {
					 String account = data.getStringExtra("account");
					 String psw = data.getStringExtra("password");
					 login_account_et.setText(account);
					 login_psw_et.setText(psw);
				 }
				break;
			}
	}
	private void login() {
		login_account = login_account_et.getText().toString().trim();
		login_psw = login_psw_et.getText().toString().trim();
		// Emptiness is checked after trimming, so whitespace-only input counts as empty; the
		// account is checked first, so at most one toast appears.
		if(login_account.length() == 0){
			ToastUtil.showShort(this, "请输入用户名");
		}else if(login_psw.length() == 0){
			ToastUtil.showShort(this, "请输入密码");
		}else{
			getLoginResult();
		}
		
	}
	
	//用户登录网络请求
	private void getLoginResult(){
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("loginName", login_account));
		// Only the MD5 hash goes over the network; the plain text stays in login_psw.
		params.add(new BasicNameValuePair("password", MD5Util.md5(login_psw)));
		SubmitRequestThread mThread = new SubmitRequestThread(this, 1, URL_USER_LOGIN, TAG, mHandler, params, 1);
		// The progress dialog is attached before start(), so it is showing while the request runs.
		mThread.showDig(dig, null);
		mThread.start();
	}
	/**
	 * 获取未参与录课信息列表
	 */
	public void getPartInList(){
		Map<String,String> params = new HashMap<String, String>();
		params.put("last", "0");
		// Uses the tid that succ() has just saved through gapp, so this must only run after the
		// teacher is stored.
		params.put("tid", gapp.getTid());
		LogUtil.i(TAG, "考情数字开始请求");
		SubmitRequestThread mThread = new SubmitRequestThread(this, 2, URL_GET_UN_PARTIN_COUNT, TAG, mHandler, params, 3);
		mThread.setAnimLastMoreTime(100);
		mThread.start();
	}
}
