/*
 * Changes the signed-in teacher's password after the user enters a verification code sent to the
 * login phone. The code button calls getVerifycode. save runs modifyPsw's local checks, and
 * getModifyPswResult then posts the code and an MD5 digest of the new password. Both requests
 * report to the UplusHandler from initHandler. On a success with what 0, the stored teacher record
 * gets the new password and the screen closes. An eye icon switches the password field between
 * hidden and visible text.
 */
package com.talretec.uplus_t;

import android.os.Bundle;
import android.os.Message;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.talretec.uplus_t.model.TeacherBean_T;
import com.talretec.uplus_t.util.MD5Util;
import com.talretec.uplus_t.util.MyCounterTimer;
import com.talretec.uplus_t.util.SubmitRequestThread;
import com.talretec.uplus_t.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class User_ModifyPwdActivity extends BaseActivity implements View.OnClickListener{
	private static final String URL_USER_MODIFY_PWD = Constants.API_URL + "/me/password";
	private static final String URL_USER_VERIFYCODE = Constants.API_URL + "/mcode";
	
	private ImageView see_forbidden_img;
	private Button btn_back;
	private Button btn_clock;
	
	/**
	 * Sent as "type" and "mode" with the code request.
	 */
	private String register_type="mcode";
	private String register_mode="deployed";
	/**
	 * Filled by modifyPsw and read by getModifyPswResult and by the success handler.
	 */
	private String vcode_from_et="";
	private String password_from_et="";
	private EditText findbackPsw_verifycode_et,findbackPsw_psw_et;
	/**
	 * True while the password field is masked, which matches the field's initial state.
	 */
	private boolean see_forbidden=true;
	private UplusHandler mHandler = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_psw);
		gapp=(GlobalApplication)getApplication();
		
		TextView tv=(TextView)findViewById(R.id.titleTV);
		tv.setText("修改密码");
		
		init();
		
		initHandler();
	}
	
	/**
	 * 初始化Handler
	 */
	private void initHandler(){
		// Shared by the code request and the password submit; only succ and relogin act.
		mHandler=new UplusHandler(this,dig) {
					
					@Override
					public void succ_pn(Message msg) {
						
					}
					
					@Override
					public void succ3(Message msg) {
						
					}							
					
					@Override
					public void succ2(Message msg) {
						try {
							new JSONObject(msg.obj.toString());
						
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void succ(Message msg) {
						msg.obj.toString();
						ToastUtil.showShort(User_ModifyPwdActivity.this,"修改成功");
						
						// The saved record takes the entered text as typed, while the request sent
						// only its MD5 digest.
						if(msg.what==0){
							TeacherBean_T teacher=gapp.getTeacher();
							teacher.setPassword(password_from_et);
							gapp.saveTeacher(teacher);
							
							finish();
						}
						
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
	
	private void init(){
		findbackPsw_verifycode_et=(EditText)findViewById(R.id.findbackPsw_verifycode);
		findbackPsw_psw_et=(EditText)findViewById(R.id.findbackPsw_psw_input);
		btn_clock=(Button)findViewById(R.id.findbackPsw_get_verifycode);
		btn_back=(Button)findViewById(R.id.backBtn);
		see_forbidden_img=(ImageView)findViewById(R.id.see_forbidden_img);
		
		btn_clock.setOnClickListener(this);
		btn_back.setOnClickListener(this);
		see_forbidden_img.setOnClickListener(this);
	}
	
	public void save(View view){
		modifyPsw();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.findbackPsw_get_verifycode:
			getVerifycode();
			break;
		case R.id.see_forbidden_img:
			// Each tap flips the state: from masked (true), HideReturnsTransformationMethod shows
			// plain text and the open-eye icon; the next tap restores
			// PasswordTransformationMethod.
			if(see_forbidden){
				see_forbidden=false;
				see_forbidden_img.setImageResource(R.drawable.et_see);
				findbackPsw_psw_et.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			}else{
				see_forbidden=true;
				see_forbidden_img.setImageResource(R.drawable.et_see_forbidden);
				findbackPsw_psw_et.setTransformationMethod(PasswordTransformationMethod.getInstance());
			}
			break;
		case R.id.backBtn:
			finish();
			break;
			
		default:
			break;
		}
	}
	
	/**
	 * 获取验证码
	 */
	private void getVerifycode(){
		// The countdown starts before the request is built, with no input check, because the phone
		// comes from the stored teacher.
		MyCounterTimer timeCount=new MyCounterTimer(btn_clock);
		timeCount.start();
		
		List<BasicNameValuePair> params=new ArrayList<BasicNameValuePair>();
		TeacherBean_T teacher=gapp.getTeacher();
		// The code is addressed to the login name and sent as the "phone" parameter.
		String phone=teacher.getLoginName();
		params.add(new BasicNameValuePair("phone", phone));
		params.add(new BasicNameValuePair("type",register_type));
		params.add(new BasicNameValuePair("mode",register_mode));
		// Last argument 2 marks the code request; the password submit uses 1.
		SubmitRequestThread mThread=new SubmitRequestThread(this,1,URL_USER_VERIFYCODE,TAG,mHandler,params,2);
		mThread.start();
	}
	
	/**
	 * 修改密码
	 */
	private void modifyPsw(){
		if(findbackPsw_psw_et==null||findbackPsw_verifycode_et==null){
			ToastUtil.showShort(this, "找回密码失败");
		}
		
		vcode_from_et=findbackPsw_verifycode_et.getText().toString();
		// The password is kept untrimmed, but its length is tested on the trimmed value: " abcde "
		// trims to 5 characters and is rejected, while "abc def" (7) passes with its inner space.
		password_from_et=findbackPsw_psw_et.getText().toString();
		
		if(vcode_from_et.trim().length()==0){
			ToastUtil.showShort(this, "验证码不能为空");
		}else if(password_from_et.trim().length()==0){
			ToastUtil.showShort(this, "密码不能为空");
		}else if(password_from_et.trim().length()<6||password_from_et.trim().length()>16){
			ToastUtil.showShort(this, "请输入6位至16位的密码");
		}else{
			getModifyPswResult();
		}
	}
	
	/**
	 * 提交修改密码
	 */
	private void getModifyPswResult(){
		List<BasicNameValuePair> params=new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("rid", gapp.getRid()));//得到当前用户id
		params.add(new BasicNameValuePair("vcode", vcode_from_et));
		// Only the MD5 digest of the untrimmed password is sent.
		params.add(new BasicNameValuePair("password", MD5Util.md5(password_from_et)));
		
		SubmitRequestThread mThread=new SubmitRequestThread(this,1,URL_USER_MODIFY_PWD,TAG,mHandler,params,1);
		mThread.start();
	}

}
