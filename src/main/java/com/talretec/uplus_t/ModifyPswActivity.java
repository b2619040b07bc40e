/*
 * Changes the password with an SMS code sent to the teacher's login name. The code button calls
 * requestCode, which starts a countdown and posts to the code endpoint. save(View) runs
 * checkInput, which checks the code and a 6 to 16 character password before submitModify posts the
 * rid, the code and the MD5 hash. An eye icon toggles whether the password field is masked, and
 * pswHidden tracks the current state.
 */
package com.talretec.uplus_t;

import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.talretec.uplus_t.model.TeacherBean_T;
import com.talretec.uplus_t.util.CountdownThread;
import com.talretec.uplus_t.util.EncryptUtil;
import com.talretec.uplus_t.util.HttpTask;
import com.talretec.uplus_t.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ModifyPswActivity extends BaseActivity implements OnClickListener {
	private static final String modPswUrl = AppConfig.BASE_URL + "/me/password";
	private static final String mcodeUrl = AppConfig.BASE_URL + "/mcode";

	private EditText verifyInput, pswInput;
	private Button getCodeBtn, backBtn;
	private ImageView seeImg;

	private String codeType = "mcode";// 用于请求验证码的验证码分类
	private String mode = "deployed";
	/** 验证码和新密码 */
	private String vcode = "";
	String newPsw="";
	private boolean pswHidden = true;

	private BaseHandler handler = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_modify_psw);
		app = (GlobalApplication) this.getApplication();
		((TextView)findViewById(R.id.titleTV)).setText("修改密码");
		initView();

		initHandler();
	}

	private void initHandler() {
		handler = new ModifyPswHandler(this, this, this.mainHandler);
	}

	private void initView() {
		verifyInput = (EditText) findViewById(R.id.findbackPsw_verifycode);
		pswInput = (EditText) findViewById(R.id.findbackPsw_psw_input);

		getCodeBtn = (Button) findViewById(R.id.findbackPsw_get_verifycode);
		backBtn = (Button) findViewById(R.id.backBtn);

		seeImg = (ImageView) findViewById(R.id.see_forbidden_img);
		getCodeBtn.setOnClickListener(this);

		backBtn.setOnClickListener(this);
		seeImg.setOnClickListener(this);
	}

	private void requestCode() {
		CountdownThread ct = new CountdownThread(getCodeBtn);
		ct.start();
		
		List<NameValuePair> data = new ArrayList<NameValuePair>();
		TeacherBean_T tea = app.getTeacher();

		// The teacher's login name is sent as the phone value for the code.
		data.add(new BasicNameValuePair("phone", tea.getLoginName()));
		data.add(new BasicNameValuePair("type", codeType));
		data.add(new BasicNameValuePair("mode", mode));

		HttpTask task = new HttpTask(this, 1, mcodeUrl, tag,
				handler, data, 2);

		// The countdown has already started before this request, whatever the request's result.
		task.start();
	}

	private void checkInput() {
		if (pswInput == null || verifyInput == null) {
			ToastUtil.showShort(this, "找回密码失败");
		}

		vcode = verifyInput.getText().toString();
		newPsw = pswInput.getText().toString();
		
		if (vcode.trim().length() == 0) {
			ToastUtil.showShort(this, "验证码不能为空");
		} else if (newPsw.trim().length() == 0) {
			ToastUtil.showShort(this, "密码不能为空");
		} else if (newPsw.trim().length() < 6||newPsw.trim().length() > 16) {
			ToastUtil.showShort(this, "请输入6位至16位的密码");
		} else {
			submitModify();
		}
	}

	private void submitModify() {
		List<NameValuePair> data = new ArrayList<NameValuePair>();
		data.add(new BasicNameValuePair("rid", app
				.getRid()));
		data.add(new BasicNameValuePair("vcode", vcode));
		// The hash is taken of newPsw as typed, without trimming, so surrounding spaces become
		// part of the password.
		data.add(new BasicNameValuePair("password",EncryptUtil.md5(newPsw)));
		
		HttpTask task = new HttpTask(this, 1, modPswUrl, tag,handler, data, 1);

		task.start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.findbackPsw_get_verifycode:
			requestCode();
			break;
		case R.id.see_forbidden_img:
			// HideReturnsTransformationMethod shows the text plainly, while
			// PasswordTransformationMethod masks it; the icon changes to match each state.
			if (pswHidden) {
				pswHidden = false;
				seeImg.setImageResource(R.drawable.et_see);
				pswInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			} else {
				pswHidden = true;
				seeImg.setImageResource(R.drawable.et_see_forbidden);
				pswInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
			}
			break;
		case R.id.backBtn:
			finish();
			break;
		default:
			break;
		}
	}

	public void save(View view) {
		checkInput();
	}
}
