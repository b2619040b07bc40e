/*
 * Changes the account phone number with two SMS codes, one sent to the current phone and one to
 * the new phone. Each code button calls requestCode, which starts a countdown on that button and
 * posts to the shared code endpoint with a different type. save(View) runs checkInput, which
 * checks both codes and the new number before submitModify posts them with the rid. Replies from
 * both endpoints go to one ModifyPhoneHandler.
 */
package com.talretec.uplus_t;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.talretec.uplus_t.util.CountdownThread;
import com.talretec.uplus_t.util.HttpTask;
import com.talretec.uplus_t.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ModifyPhoneActivity extends BaseActivity implements
		OnClickListener {
	private static final String modPhoneUrl = AppConfig.BASE_URL + "/me/phone";
	private static final String mcodeUrl = AppConfig.BASE_URL + "/mcode";
	
	private EditText verifyCodeInput, newPhoneInput, oldVerifyInput;
	private TextView oldPhoneTv;
	private Button oldPhoneCodeBtn, newPhoneCodeBtn, backBtn;

	/**
	 * Sent as type when the code goes to the current phone; modPhoneType is used for the new
	 * phone.
	 */
	private String phoneType = "phone";// 用于请求验证码的验证码分类
	private String modPhoneType = "modphone";// 用于请求验证码的验证码分类
	/**
	 * Sent as mode with every code request.
	 */
	private String mode = "deployed";
	/** 验证码和新手机号 */
	private String oldCode = "", newCode = "", newPhone = "";

	private boolean sendingEnabled = true;
	private BaseHandler handler = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_modify_cellphone);
		app = (GlobalApplication) this.getApplication();
		initActivityTitle("修改手机号");
		initView();
		initHandler();
	}

	private void initHandler() {
		handler = new ModifyPhoneHandler(this, this, this.mainHandler);
	}

	/** 请求验证码 */
	private void requestCode(int which) {
		
		List<NameValuePair> data = new ArrayList<NameValuePair>();

		// For the current phone there is nothing to check, so the countdown starts at once, using
		// the teacher's stored phone.
		if (which == 0) {
			CountdownThread ct = new CountdownThread(oldPhoneCodeBtn);
			ct.start();
			data.add(new BasicNameValuePair("type", phoneType));
			data.add(new BasicNameValuePair("phone",app.getTeacher().getPhone()));
		} else {
			// The new number is checked before the countdown starts, so a rejected number leaves
			// its button usable. Trimmed lengths must be exactly 11, so a 10-digit entry shows the
			// format toast and stops.
			if(newPhoneInput.getText().toString().trim().length()==0){
				ToastUtil.showShort(this, "新手机号不能为空");
				return;
			}
			if(newPhoneInput.getText().toString().trim().length()!=11){
				ToastUtil.showShort(this, "请输入正确的手机格式");
				return;
			}
			CountdownThread ct = new CountdownThread(newPhoneCodeBtn);
			ct.start();

			data.add(new BasicNameValuePair("type", modPhoneType));
			data.add(new BasicNameValuePair("phone",newPhoneInput.getText().toString().trim()));
		}
		
		data.add(new BasicNameValuePair("mode",mode));
		
		HttpTask task = new HttpTask(this, 1, mcodeUrl, tag,
				handler, data, 2);

		task.start();
	}

	private void initView() {
		verifyCodeInput = (EditText) findViewById(R.id.findbackPsw_verifycode);
		newPhoneInput = (EditText) findViewById(R.id.findbackPsw_psw_input);
		oldVerifyInput = (EditText) findViewById(R.id.findbackPsw_verifycode_0);
		oldPhoneCodeBtn = (Button) findViewById(R.id.findbackPsw_get_verifycode0);
		newPhoneCodeBtn = (Button) findViewById(R.id.findbackPsw_get_verifycode);
		backBtn = (Button) findViewById(R.id.backBtn);
		
		newPhoneCodeBtn.setOnClickListener(this);
		oldPhoneCodeBtn.setOnClickListener(this);
		backBtn.setOnClickListener(this);
		
		oldPhoneTv = (TextView) findViewById(R.id.modify_phone_old);
		// Shows the current phone, the same value that requestCode(0) sends.
		oldPhoneTv.setText(app.getTeacher().getPhone());

	}

	private void checkInput() {
		if (newPhoneInput == null || verifyCodeInput == null) {
			ToastUtil.showShort(this, "修改手机号失败");
		}

		// Both codes are checked after trimming but sent as typed; only the new phone is stored
		// trimmed.
		oldCode = oldVerifyInput.getText().toString();
		newCode = verifyCodeInput.getText().toString();
		newPhone = newPhoneInput.getText().toString().trim();
		
		// The checks run in order (old code, new code, phone empty, phone length), and only the
		// first failure is shown.
		if (oldCode.trim().length() == 0) {
			ToastUtil.showShort(this, "验证码不能为空");
		} else if (newCode.trim().length() == 0) {
			ToastUtil.showShort(this, "验证码不能为空");
		} else if(newPhone.trim().length() == 0){
			ToastUtil.showShort(this, "新手机号不能为空");
		} else if(newPhone.trim().length() != 11){
			ToastUtil.showShort(this, "请输入正确的手机格式");
		} else {
			submitModify();
		}
	}

	private void submitModify() {
		List<NameValuePair> data = new ArrayList<NameValuePair>();
		// The stored rid identifies the account; the phone sent is the trimmed new number.
		data.add(new BasicNameValuePair("rid", app
				.getRid()));
		data.add(new BasicNameValuePair("oldCode", oldCode));
		data.add(new BasicNameValuePair("newCode", newCode));
		data.add(new BasicNameValuePair("phone", newPhone));
		HttpTask task = new HttpTask(this, 1, modPhoneUrl, tag,
				handler, data, 1);

		task.start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.findbackPsw_get_verifycode0:
			requestCode(0);
			break;
		case R.id.findbackPsw_get_verifycode:
			requestCode(1);
			break;
		case R.id.backBtn:
			finish();
			break;
		default:
			break;
		}
	}
	/** 点击提交修改手机号事件
	 * 	 */
	public void save(View view) {
		checkInput();
	}
}
