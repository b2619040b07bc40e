/*
 * Runs the sign-up screen: the user enters a phone number, requests an SMS code, fills in a
 * password and submits, and the account is then created on the server. Clicks go through onClick
 * to getVerifycode or register. Both start a SubmitRequestThread that reports back through
 * mHandler, the UplusHandler built in initHandler. The *_from_et fields hold the last values read
 * from the inputs and are shared between the request methods and login(). After a successful
 * registration, login() hands the new account name and password back to the login screen or opens
 * it.
 */
package com.talretec.uplus_t;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.talretec.uplus_t.util.MD5Util;
import com.talretec.uplus_t.util.MyCounterTimer;
import com.talretec.uplus_t.util.SubmitRequestThread;
import com.talretec.uplus_t.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class User_RegisterActivity extends BaseActivity implements OnClickListener, OnCheckedChangeListener {
	
	public static final int RESULT_REGISTER_SUCCESS = 2000;
	public static final int RESULT_REGISTER_ERROR = 2001;
	public static final int NONE_INVITATIONCODE = 10000;
	
	/**
	 * Both endpoints are built on Constants.API_URL, one for creating the account and one for
	 * requesting the SMS code.
	 */
	private static final String URL_USER_REGISTER = Constants.API_URL + "/user";
	private static final String URL_USER_VERIFYCODE = Constants.API_URL + "/mcode";
	
	private EditText register_username_et = null;
	private EditText register_verifycode_et = null;
	private EditText register_psw_et = null;
	private EditText register_invitationcode_et = null;
	private ImageView see_forbidden_img;
	private Button btn_clock;
	private Button btn_register;
	private Button btn_back;
	private TextView insureContent;	//用户注册协议
	
	
	/**
	 * True while the password is masked; each click on the eye icon flips it together with the
	 * icon and the transformation method.
	 */
	private boolean see_forbidden = true;
	
	/**
	 * 获取验证码接口返回的短信验证码
	 */
	private String register_verifycode = null;
	
	/**
	 * 注册新用户所需参数，发送到接口的
	 */
	private String register_type = "vcode";
	/**
	 * register_type and this value go out unchanged as the "type" and "mode" parameters of the
	 * code request.
	 */
	private String register_mode = "deployed";
	
	/**
	 * Progress Dialog
	 */
	private ProgressDialog mypDialog = null;
	/**
	 * loginName_from_et and password_from_et are filled from the inputs before each request and
	 * read again by login() once registration succeeds.
	 */
	private String password_from_et = ""; 
	private String loginName_from_et = ""; 
	private String nickname_from_et = "";
	private String userSchool_from_et = "";
	private String userGrade_from_et = "";
	private String addPro_from_et = ""; 
	private String addCity_from_et = ""; 
	private String addZone_from_et = "";
	private String vcode_from_et = "";
	
	private UplusHandler mHandler = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_activity);
		gapp = (GlobalApplication) getApplication();
		((TextView) findViewById(R.id.titleTV)).setText("注册");
		init();
		// mHandler is passed into every SubmitRequestThread, so it must exist before any click can
		// start a request.
		initHandler();
	}

	private void initHandler() {
		mHandler = new UplusHandler(this,dig) {
			@Override
			public void succ(Message msg) {
				msg.obj.toString();
				ToastUtil.showShort(User_RegisterActivity.this, "注册成功，请点击登录");
				// login() runs before finish() so that any setResult call takes effect before the
				// activity closes.
				login();
				finish();
			}
			@Override
			public void succ2(Message msg) {
				try {
					JSONObject jo = new JSONObject(msg.obj.toString());
					// Keeps the code the server returned; if the reply has no smscode key,
					// getString throws, the exception is printed and the earlier value stays.
					register_verifycode = jo.getString("smscode");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void succ3(Message msg) {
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
			}
		};
	}
	/**
	 * 注册成功后，若在登录页面跳转过来，则带值返回至登录页面，反之，则直接转到登录页面并带值
	 */
	protected void login() {
		Intent intent_from_login =getIntent();
		// Counts as "opened from login" only when the extra is present and equals the literal
		// marker; a missing extra falls through to starting the login screen.
		if(intent_from_login != null&&intent_from_login.getStringExtra("login_2_register")!= null&&intent_from_login.getStringExtra("login_2_register").equals("login_2_register")) {
			Bundle bundle = new Bundle();
			bundle.putString("account", loginName_from_et);
			bundle.putString("password", password_from_et);
			intent_from_login.putExtras(bundle);
			// The result goes back on the launching intent under the keys "account" and
			// "password", while the other branch uses "loginName" and "password".
			setResult(RESULT_OK, intent_from_login); 
		}else {
			Intent intent = new Intent(this, User_LoginActivity.class);
			// With CLEAR_TOP, an existing login activity in the task is brought forward and
			// everything stacked above it is closed.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);//所有指定功能的Activity上面的Activity弹出
			intent.putExtra("loginName", loginName_from_et);
			intent.putExtra("password", password_from_et);
			startActivity(intent);
		}
	}
	/**
	 * 初始化
	 */
	private void init() {
		
		btn_clock = (Button) findViewById(R.id.btn_get_verifycode);
		btn_clock.setOnClickListener(this);
		
		btn_register = (Button) findViewById(R.id.btn_register);
		btn_register.setOnClickListener(this);
		
		register_username_et = (EditText) findViewById(R.id.register_username);
		register_verifycode_et = (EditText) findViewById(R.id.register_verifycode);
		register_psw_et = (EditText) findViewById(R.id.register_password);
		register_invitationcode_et = (EditText) findViewById(R.id.register_invitationcode);
		
		btn_back = (Button) findViewById(R.id.backBtn);
		btn_back.setOnClickListener(this);
		
		see_forbidden_img = (ImageView) findViewById(R.id.see_forbidden_img);
		see_forbidden_img.setOnClickListener(this);
		//注册协议
		insureContent = (TextView) findViewById(R.id.tv_insureContent);
		insureContent.setOnClickListener(this);
		
		// The watcher keeps the code button's enabled state in step with how long the phone field
		// is.
		register_username_et.addTextChangedListener(mTextWatcher);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		/**
		 * 注册协议
		 */
		case R.id.tv_insureContent:
			Intent intent = new Intent(this, WebViewActivity.class);
			intent.putExtra("url", "beta".equals("test")?URL_TEST:URL_BETA);
			intent.putExtra("title", PROTOCOL_TITLE);
			startActivity(intent);
			break;

		case R.id.see_forbidden_img:
			if (see_forbidden) {
				see_forbidden = false;
				see_forbidden_img.setImageResource(R.drawable.et_see);
				register_psw_et.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			} else {
				see_forbidden = true;
				see_forbidden_img.setImageResource(R.drawable.et_see_forbidden);
				register_psw_et.setTransformationMethod(PasswordTransformationMethod.getInstance());
			}
			break;
		/**
		 * back
		 */
		case R.id.backBtn:
			finish();
			break;
		/**
		 * 点击获取验证码
		 */
		case R.id.btn_get_verifycode:
			getVerifycode();
			break;
		/**
		 * 注册
		 */
		case R.id.btn_register:
			register();
			break;
		default:
			break;
		}

	}

	/**
	 * 获取验证码
	 */
	private void getVerifycode() {
		loginName_from_et = register_username_et.getText().toString();
		// Needs a trimmed length of exactly 11; a 10-character entry only shows a toast, with no
		// countdown and no request.
		if (loginName_from_et.trim().length() != 11) {
			ToastUtil.showShort(this, "用户名格式不正确，请输入正确的手机号码");
		} else {
			// The countdown on btn_clock starts before the request is sent, so the button is held
			// whether or not the request succeeds.
			MyCounterTimer timeCount = new MyCounterTimer(
					btn_clock);
			timeCount.start();
			List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			// A missing rid is sent as an empty string, not left out.
			params.add(new BasicNameValuePair("rid",gapp.getRid()==null?"":gapp.getRid()));
			params.add(new BasicNameValuePair("phone",loginName_from_et));
			params.add(new BasicNameValuePair("type",register_type));
			params.add(new BasicNameValuePair("mode",register_mode));
	
			SubmitRequestThread mThread = new SubmitRequestThread(this,1,URL_USER_VERIFYCODE,TAG,mHandler,params,2);
			mThread.start();

		}
	}
	
	/**
	 * 获取注册结果
	 */
	private void getRegisterResult() {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("rid",gapp.getRid()==null?"":gapp.getRid()));
		// Only the password goes through MD5Util.md5; the login name and code are sent exactly as
		// typed.
		params.add(new BasicNameValuePair("password",MD5Util.md5(password_from_et)));
		params.add(new BasicNameValuePair("loginName",loginName_from_et));
		params.add(new BasicNameValuePair("vcode",vcode_from_et));
		SubmitRequestThread mThread = new SubmitRequestThread(this,1,URL_USER_REGISTER,TAG,mHandler,params,1);
		mThread.start();
		
	}

	/**
	 * 设置点击注册按钮之后的操作
	 */
	private void register(){
		// Protects against views that were not found; the first check that fails shows a toast and
		// stops.
		if(register_username_et==null||register_verifycode_et==null||register_psw_et==null||register_invitationcode_et==null){
			ToastUtil.showShort(this, "注册失败");
			return;
		}
		loginName_from_et = register_username_et.getText().toString();
		vcode_from_et = register_verifycode_et.getText().toString();
		password_from_et = register_psw_et.getText().toString();
		String invitationcode = register_invitationcode_et.getText().toString();
		// The checks run in order and the first failure wins: an empty phone field reports "empty"
		// and never reaches the 11-digit check.
		if (loginName_from_et.trim().length() == 0) {
			ToastUtil.showShort(this, "手机号码不能为空");
		} else if (loginName_from_et.trim().length()!= 11) {
			ToastUtil.showShort(this, "用户名格式不正确，请输入正确的手机号码");
		}  else if (vcode_from_et.trim().length() == 0) {
			ToastUtil.showShort(this, "验证码不能为空");
		} else if (password_from_et.trim().length() == 0) {
			ToastUtil.showShort(this, "密码不能为空");
		} else if (password_from_et.trim().length() < 6 || password_from_et.trim().length() > 16) {
			ToastUtil.showShort(this, "请输入6位至16位的密码");
		} else {
			if (invitationcode.trim().length()== 0) {
			}
			getRegisterResult();
		}
	}
	
	/**
	 * 监听手机号输入，控制获取验证码按钮是否可用
	 */
	TextWatcher mTextWatcher  = new TextWatcher() {
		// Holds the full current text from onTextChanged, which afterTextChanged reads next.
		private CharSequence temp;
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			temp = s;
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}
		@SuppressLint("NewApi")
		@Override
		public void afterTextChanged(Editable s) {
			// Untrimmed length counts here, so 11 characters enable the button and deleting one
			// disables it again, while getVerifycode trims before it checks.
			if(temp.length() == 11){
				btn_clock.setBackgroundResource(R.drawable.btn_auth_focusable);
				btn_clock.setTextColor(Color.parseColor("#FFFFFF"));
				btn_clock.setEnabled(true);
			}else {
				btn_clock.setBackgroundResource(R.drawable.btn_auth_unfocusable);
				btn_clock.setTextColor(Color.parseColor("#808080"));
				btn_clock.setEnabled(false);
			}
			
		}
	};
	/**
	 * 判断注册用户协议是否勾选
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Makes the register button clickable only while the checkbox is checked.
		if (isChecked) {
			btn_register.setClickable(true);
		}else {
			btn_register.setClickable(false);
		}
		
	}
	//注册协议标题
	private static final String PROTOCOL_TITLE = "《“一搜名师”服务协议》";
	private static final String URL_BETA = "http://www.tutor-app.example/mobile/register/protocol.html";
	private static final String URL_TEST = "http://203.0.113.10/mobile/register/protocol.html";
	
}
