/*
 * Login screen that collects an account and password, checks that neither is empty, and posts them
 * to the login endpoint. LoginHandler, built from this activity and the shared mainHandler,
 * receives every HTTP reply and message. The fields are prefilled first from the stored teacher,
 * then from intent extras, and then from RegisterActivity's result. getPartInList sends the
 * unread-notice request on the same handler.
 */
package com.talretec.uplus_t;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.TagAliasCallback;

import com.talretec.uplus_t.model.TeacherBean_T;
import com.talretec.uplus_t.util.EncryptUtil;
import com.talretec.uplus_t.util.HttpTask;
import com.talretec.uplus_t.util.LogUtil;
import com.talretec.uplus_t.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class LoginActivity_T extends BaseActivity implements OnClickListener{
	private static final String loginUrl = AppConfig.BASE_URL+"/t/login/in";
	private static final String noticeUnreadUrl = AppConfig.BASE_URL+"/t/notice/unread";

	
	private AutoCompleteTextView accountInput;
	private EditText pswInput;
	private Button loginBtn;
	private TextView findbackTv;
	
	String loginName, password;

	/**
	 * One handler serves the login request, the unread request and message 988, so replies are
	 * told apart by what the handler receives.
	 */
	BaseHandler handler = null;
	int loginType = 0;

	/**
	 * Set from the intent extra; FunGuide passes true when it sends a user without an rid here.
	 */
	boolean bootFromWelcome = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.login_activity);
		this.initActivityTitle("登录");
		initView();
		initHandler();

		bootFromWelcome = getIntent().getBooleanExtra("bootFromWelcome",
				false);
		
		String from = getIntent().getStringExtra("from");
		// Arriving from the phone-change screen shows a toast asking the user to log in with the
		// new phone number.
		if(from!=null&&from.equals("ModifyPhoneActivity")){
			ToastUtil.showLong(this, "请使用新手机号作为登录名登录");
		}
	}
	private void initHandler() {
		this.handler = new LoginHandler(this, this, this.mainHandler);
	}
	private void initView() {
		accountInput = (AutoCompleteTextView) findViewById(R.id.login_account_input);
		pswInput = (EditText) findViewById(R.id.login_psw_input);
		loginBtn = (Button) findViewById(R.id.login_btn);
		findbackTv = (TextView) findViewById(R.id.login_findback_tv);

		loginBtn.setOnClickListener(this);
		findbackTv.setOnClickListener(this);
		
		
		TeacherBean_T tea = app.getTeacher();
		// The stored teacher's name and password are applied first, each only if it is non-empty,
		// so intent extras below can override them.
		if(tea!=null){
		if(!tea.getLoginName().equals(""))
			accountInput.setText(tea.getLoginName());
		if(!tea.getPassword().equals(""))
			pswInput.setText(tea.getPassword());
		}
		
		Intent intent=getIntent();
		LogUtil.i(tag, String.valueOf(intent.getStringExtra("loginName")));
		// The extras replace the fields only when both loginName and password are present and
		// non-empty; one alone is ignored.
		if(intent!=null&&intent.getStringExtra("loginName")!=null&&intent.getStringExtra("password")!=null&&
				!intent.getStringExtra("loginName").equals("")&&!intent.getStringExtra("password").equals("")){
			accountInput.setText(intent.getStringExtra("loginName"));
			pswInput.setText(intent.getStringExtra("password"));
		}
		
		
	}

	private void gotoFindBackPsw() {
		Intent intent = new Intent(this, FindBackPswActivity.class);
		startActivity(intent);
	}

	private void checkInput() {
		// Both values are trimmed before checking and sending, so input made only of spaces counts
		// as empty.
		loginName = accountInput.getText().toString().trim();
		password = pswInput.getText().toString().trim();

		if (loginName.length() == 0) {
			ToastUtil.showShort(this, "请输入用户名");
		} else if (password.length() == 0) {
			ToastUtil.showShort(this, "请输入密码");
		} else {
			
			doLogin();

		}
	}

	private void doLogin() {
		List<NameValuePair> data = new ArrayList<NameValuePair>();
		data.add(new BasicNameValuePair("loginName", loginName));
		// Only the MD5 hash of the trimmed password is sent. The plain text stays in the field and
		// in the password member.
		data.add(new BasicNameValuePair("password", EncryptUtil
				.md5(password)));
		HttpTask task = new HttpTask(this, 1, loginUrl, tag,
				handler, data,1);
		// Shows the progress dialog through mainHandler while the request runs.
		task.showDig(this.mainHandler, null);
		task.start();
	}

	private void register() {
		Intent mIntent = new Intent(this, RegisterActivity.class);
		mIntent.putExtra("login_2_register", "login_2_register");
		// Request code 1001 matches the case in onActivityResult, which copies the returned
		// account and password into the fields.
		startActivityForResult(mIntent, 1001);
	}

	protected void sendCheckMessage() {
		// Posts a message with what set to 988 to the same LoginHandler; its meaning lies in that
		// handler.
		Message msg = handler.obtainMessage(988);
		
		handler.sendMessage(msg);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_btn:
			checkInput();
			break;
		case R.id.login_findback_tv:
			gotoFindBackPsw();
			break;
		default:
			break;
		}
	}


	public void getPartInList() {
		Map<String, String> data=new HashMap<String, String>();
		data.put("last", "0");
		data.put("tid", app.getTid());
		LogUtil.i(tag, "考情数字开始请求");
		// Same endpoint and parameters as FunGuide's unread request (last 0 and the stored tid),
		// routed to the login handler.
		HttpTask task = new HttpTask(this, 2, noticeUnreadUrl,tag, handler, data,3);
		task.setAnimLastMoreTime(100);
		task.start();
	}

	

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		case 1001:
			// Fields are only filled on RESULT_OK; a cancelled registration leaves them unchanged.
			if (resultCode == Activity.RESULT_OK) {
				String account = data.getStringExtra("account");
				String password = data.getStringExtra("password");

				accountInput.setText(account);
				pswInput.setText(password);
			}
			break;

		default:
			break;
		}
	}
	
	/**
	 * JPush callback wrapping this activity in a TagAliasListener.
	 */
	final TagAliasCallback tagAliasCallback = new TagAliasListener(this);
}
