/*
 * Resets a forgotten password in two steps on one screen. The code button checks the phone number,
 * starts the button countdown and asks the server to send a verification code. The confirm button
 * checks all three fields and posts the phone, the code and the MD5 hash of the new password. Both
 * requests report to the same handler, and only the reset (request code 1) has a success action: a
 * toast, then closing the screen.
 */
package com.talretec.uplus_t;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.talretec.uplus_t.util.MD5Util;
import com.talretec.uplus_t.util.MyCounterTimer;
import com.talretec.uplus_t.util.SubmitRequestThread;
import com.talretec.uplus_t.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 找回密码
 */
public class User_FindPwdActivity extends BaseActivity implements View.OnClickListener {
	private static final String URL_USER_FINDBACK = Constants.API_URL + "/user/password";
	private static final String URL_USER_VERIFYCODE = Constants.API_URL + "/mcode";
	/**
	 * Both values are sent as they are with every code request.
	 */
	private String register_type = "mcode";
	private String register_mode = "deployed";
	private EditText findbackPsw_account_et, findbackPsw_verifycode_et, findbackPsw_psw_et;
	private Button btn_clock;
	private UplusHandler mHandler = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.findback_psw_activity);
		initActivityTitle("找回密码");
		findbackPsw_account_et = (EditText) findViewById(R.id.findbackPsw_account_input);
		findbackPsw_verifycode_et = (EditText) findViewById(R.id.findbackPsw_verifycode);
		findbackPsw_psw_et = (EditText) findViewById(R.id.findbackPsw_psw_input);
		btn_clock = (Button) findViewById(R.id.findbackPsw_get_verifycode);
		btn_clock.setOnClickListener(this);
		findViewById(R.id.btn_confirm).setOnClickListener(this);
		initHandler();
	}

	private void initHandler() {
		mHandler = new UplusHandler(this, dig) {
			@Override
			public void succ(Message msg) {
				ToastUtil.showShort(User_FindPwdActivity.this, "密码重置成功，请登录");
				finish();
			}

			@Override
			public void succ2(Message msg) {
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

	@Override
	public void onClick(View v) {
		// The phone field is read before the button is known because both branches need it.
		String phone = findbackPsw_account_et.getText().toString().trim();
		if (v.getId() == R.id.findbackPsw_get_verifycode) {
			// Only the length is checked here: exactly 11 characters after trimming. The
			// characters themselves are not checked.
			if (phone.length() != 11) {
				ToastUtil.showShort(this, "用户名格式不正确，请输入正确的手机号码");
				return;
			}
			// The countdown starts before the request is sent, so it runs whatever the reply turns
			// out to be.
			new MyCounterTimer(btn_clock).start();
			List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("phone", phone));
			params.add(new BasicNameValuePair("type", register_type));
			params.add(new BasicNameValuePair("mode", register_mode));
			// Request code 2 sends a successful reply to succ2, which takes no action.
			new SubmitRequestThread(this, 1, URL_USER_VERIFYCODE, TAG, mHandler, params, 2).start();
			return;
		}
		String vcode = findbackPsw_verifycode_et.getText().toString().trim();
		String password = findbackPsw_psw_et.getText().toString().trim();
		// Checks run in this order and only the first failure is shown. For example, the password
		// "12345" passes the empty check but fails the 6-to-16 length check.
		if (phone.length() == 0) {
			ToastUtil.showShort(this, "手机号码不能为空");
		} else if (vcode.length() == 0) {
			ToastUtil.showShort(this, "验证码不能为空");
		} else if (password.length() == 0) {
			ToastUtil.showShort(this, "密码不能为空");
		} else if (password.length() < 6 || password.length() > 16) {
			ToastUtil.showShort(this, "请输入6位至16位的密码");
		} else {
			List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("phone", phone));
			params.add(new BasicNameValuePair("vcode", vcode));
			// Only the hash of the trimmed password is sent; the typed text itself is not.
			params.add(new BasicNameValuePair("password", MD5Util.md5(password)));
			SubmitRequestThread mThread = new SubmitRequestThread(this, 1, URL_USER_FINDBACK, TAG, mHandler, params, 1);
			// The dialog is attached before start so that it is showing while the request runs.
			mThread.showDig(dig, null);
			mThread.start();
		}
	}
}
