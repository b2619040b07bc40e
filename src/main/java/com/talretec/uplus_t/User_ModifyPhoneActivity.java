/*
 * Lets a signed-in teacher replace the account phone number after proving control of both the
 * current and the new number. Two buttons request verification codes through getVerifycode, one
 * for the stored phone and one for the typed new number. save runs local checks in modifyPhone,
 * and getModifyPhoneResult then posts both codes, the new number and the rid. Every request runs
 * on a SubmitRequestThread and reports to the single UplusHandler built in initHandler. A success
 * reply with what 0 clears the saved credentials and returns to MainActivity.
 */
package com.talretec.uplus_t;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.talretec.uplus_t.model.TeacherBean_T;
import com.talretec.uplus_t.util.MyCounterTimer;
import com.talretec.uplus_t.util.SubmitRequestThread;
import com.talretec.uplus_t.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class User_ModifyPhoneActivity extends BaseActivity implements View.OnClickListener{
	private static final String URL_USER_MODIFY_PHONE = Constants.API_URL + "/me/phone";
	private static final String URL_USER_VERIFYCODE = Constants.API_URL + "/mcode";

	private Button btn_back;
	private Button btn_clock;
	private Button btn_clock0;
	private TextView modify_phone_old;
	
	/**
	 * Values sent as "type" and "mode" with code requests: modify_type for the current number,
	 * register_type for the new one, and register_mode in both cases.
	 */
	private String modify_type="phone";
	private String register_type="modphone";
	private String register_mode="deployed";
	/**
	 * The three fields below are filled by modifyPhone and only then read by getModifyPhoneResult,
	 * so the submit must always go through modifyPhone first.
	 */
	private String vcode_from_et0="";
	private String vcode_from_et="";
	private String newPhone_from_et="";
	private EditText findbackPsw_verifycode_et,newPhone_et,findbackPsw_verifycode_et0;
	private boolean see_forbidden=true;
	private UplusHandler mHandler = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_cellphone);
		gapp=(GlobalApplication)getApplication();
		
		initActivityTitle("修改手机号");
		
		init();
		
		initHandler();
	}
	
	/**
	 * 初始化Handler
	 */
	private void initHandler(){
		// One handler serves both request kinds; only succ and relogin do visible work, and the
		// other callbacks are empty.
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

					// The toast appears for every success message, but only what 0 triggers the
					// credential reset and navigation below.
					@Override
					public void succ(Message msg) {
						msg.obj.toString();
						ToastUtil.showShort(User_ModifyPhoneActivity.this,"修改成功");
						
						if(msg.what==0){
							// Blanking the login name, password and rid and persisting them
							// through saveTeacher leaves no stored sign-in tied to the old number.
							TeacherBean_T teacher=gapp.getTeacher();
							teacher.setLoginName("");
							teacher.setPassword("");
							teacher.setRid("");
					
							gapp.saveTeacher(teacher);
							
							Intent i=new Intent();
							i.setClass(User_ModifyPhoneActivity.this,MainActivity.class);
							// FLAG_ACTIVITY_CLEAR_TOP drops any activities above an existing
							// MainActivity, and the "from" extra tells MainActivity where the user
							// came from.
							i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							i.putExtra("from","ModifyPhoneActivity");
							startActivity(i);
							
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
		newPhone_et=(EditText)findViewById(R.id.findbackPsw_psw_input);
		findbackPsw_verifycode_et0=(EditText)findViewById(R.id.findbackPsw_verifycode_0);

		btn_clock0=(Button)findViewById(R.id.findbackPsw_get_verifycode0);
		
		btn_clock=(Button)findViewById(R.id.findbackPsw_get_verifycode);
		btn_back=(Button)findViewById(R.id.backBtn);
		btn_clock.setOnClickListener(this);
		btn_clock0.setOnClickListener(this);
		btn_back.setOnClickListener(this);

		modify_phone_old=(TextView)findViewById(R.id.modify_phone_old);
		// Shows the stored number, which is also the number getVerifycode(0) sends its code to.
		modify_phone_old.setText(gapp.getTeacher().getPhone());
		
	}
	
	/**
	 * Public with a single View parameter, matching the signature a layout's android:onClick
	 * needs.
	 */
	public void save(View view){
		modifyPhone();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.findbackPsw_get_verifycode0:
			
			getVerifycode(0);
			break;
		case R.id.findbackPsw_get_verifycode:
			getVerifycode(1);
			break;
		
		case R.id.backBtn:
			finish();
			break;
			
		default:
			break;
		}
	}

	/**
	 * 获取验证码，type为0时发往原手机号，否则发往新手机号
	 */
	private void getVerifycode(int type){
		//发送验证时间轴
		
		List<BasicNameValuePair> params=new ArrayList<BasicNameValuePair>();
		// Type 0 needs no input because it uses the stored phone; type 1 reads the new number from
		// the EditText.
		if(type==0){
			MyCounterTimer timeCount=new MyCounterTimer(btn_clock0);
			timeCount.start();
			params.add(new BasicNameValuePair("type", modify_type));
			params.add(new BasicNameValuePair("phone",gapp.getTeacher().getPhone()));
		}else{
			// Only the trimmed length is checked, not the digits: " 13800138000 " trims to 11
			// characters and passes, while a 10-character entry is rejected before any timer
			// starts.
			if(newPhone_et.getText().toString().trim().length()==0){
				ToastUtil.showShort(this, "新手机号不能为空");
				return;
			}else if(newPhone_et.getText().toString().trim().length()!=11){
				ToastUtil.showShort(this, "请输入正确的手机格式");
				return;
			}
			// The countdown starts only after validation passes, and it runs on the button that
			// was pressed.
			MyCounterTimer timeCount=new MyCounterTimer(btn_clock);
			timeCount.start();
			
			params.add(new BasicNameValuePair("type", register_type));
			params.add(new BasicNameValuePair("phone",newPhone_et.getText().toString().trim()));
		}
		
		// Appended after the branch, so both request kinds carry the same mode.
		params.add(new BasicNameValuePair("mode",register_mode));
		// Passes 2 as the last argument, where the phone-change submit passes 1.
		SubmitRequestThread mThread=new SubmitRequestThread(this,1,URL_USER_VERIFYCODE,TAG,mHandler,params,2);
		mThread.start();
	}
	
	/**
	 * 修改手机号
	 */
	private void modifyPhone(){
		if(newPhone_et==null||findbackPsw_verifycode_et==null){
			ToastUtil.showShort(this, "修改手机号失败");
		}
		
		// The codes are stored untrimmed and only trimmed for the emptiness test; the new number
		// is stored trimmed.
		vcode_from_et0=findbackPsw_verifycode_et0.getText().toString();
		vcode_from_et=findbackPsw_verifycode_et.getText().toString();
		newPhone_from_et=newPhone_et.getText().toString().trim();
		
		// The checks run in order, so only the first failure is shown and nothing is sent until
		// all of them pass.
		if(vcode_from_et0.trim().length()==0){
			ToastUtil.showShort(this, "验证码不能为空");
		}else if(vcode_from_et.trim().length()==0){
			ToastUtil.showShort(this, "验证码不能为空");
		}else if(newPhone_from_et.trim().length()==0){
			ToastUtil.showShort(this, "新手机号不能为空");
		}else if(newPhone_from_et.trim().length()!=11){
			ToastUtil.showShort(this, "请输入正确的手机格式");
		}else{
			getModifyPhoneResult();
		}
	}
	
	/**
	 * 提交修改手机号
	 */
	private void getModifyPhoneResult(){
		List<BasicNameValuePair> params=new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("rid", gapp.getRid()));//得到当前用户id
		// The current number's code goes as oldCode and the new number's code as newCode.
		params.add(new BasicNameValuePair("oldCode", vcode_from_et0));
		params.add(new BasicNameValuePair("newCode", vcode_from_et));
		params.add(new BasicNameValuePair("phone", newPhone_from_et));

		SubmitRequestThread mThread=new SubmitRequestThread(this,1,URL_USER_MODIFY_PHONE,TAG,mHandler,params,1);
		mThread.start();
	}
}
