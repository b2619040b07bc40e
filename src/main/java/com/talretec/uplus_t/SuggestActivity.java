/*
 * Collects a free-text suggestion and a contact phone and posts them to the feedback endpoint.
 * sendData reads both fields and, only when the suggestion is non-empty, starts a
 * SubmitRequestThread with the parameters and mHandler. The handler built in onCreate answers the
 * reply by thanking the user and closing, sending them to login, or simply closing. The back
 * button closes the screen without sending anything.
 */
package com.talretec.uplus_t;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.talretec.uplus_t.util.SubmitRequestThread;
import com.talretec.uplus_t.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class SuggestActivity extends BaseActivity implements View.OnClickListener {
	private Button btn_back;
	private TextView tv_title;
	private EditText et_suggest;
	private EditText et_phone;
	
	private String suggest_content;
	private String suggest_phone;
	
	private static final String URL_FEEDBACK = Constants.API_URL + "/feedback";
	private UplusHandler mHandler = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_suggest);
		initView();
		initHandler();
	}
	
	private void initHandler() {
		// Only succ, relogin and otherBis have bodies, so replies routed to the other callbacks
		// are ignored.
		mHandler = new UplusHandler(this, dig) {

			@Override
			public void succ_pn(Message msg) {
				
			}

			@Override
			public void succ3(Message msg) {
				
			}

			@Override
			public void succ2(Message msg) {
				
			}

			@Override
			public void succ(Message msg) {
				ToastUtil.showShort(SuggestActivity.this, "感谢您的建议！");
				finish();
			}

			@Override
			public void relogin(Message msg) {
				gotoLogin();
			}

			@Override
			public void otherBis(Message msg) {
				finish();
			}
			
		};
	}

	private void initView() {
		et_suggest = (EditText) findViewById(R.id.et_suggest_content);
		et_phone = (EditText) findViewById(R.id.et_suggest_phone);
		btn_back = (Button) findViewById(R.id.backBtn);
		tv_title = (TextView) findViewById(R.id.titleTV);
		tv_title.setText("意见反馈");
		btn_back.setOnClickListener(this);
	}

	/**
	 * Takes a View so it can act as a click handler; it only forwards to sendData.
	 */
	public void save(View view) {
		sendData();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backBtn:
			finish();
			break;
		default:
			break;
		}
	}
	
	private void sendData() {
		suggest_content = et_suggest.getText().toString();
		suggest_phone = et_phone.getText().toString();
		// Only the suggestion text is required; the phone is sent as typed, even when empty.
		if (suggest_content != null && suggest_content.length() != 0) {
			List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			// A missing rid is sent as an empty string, so the pair never carries a null value.
			params.add(new BasicNameValuePair("rid", gapp.getRid() == null ? "" :gapp.getRid()));
			params.add(new BasicNameValuePair("content", suggest_content));
			params.add(new BasicNameValuePair("phone", suggest_phone));
			
			SubmitRequestThread mThread = new SubmitRequestThread(this, 1, URL_FEEDBACK,
					TAG, mHandler, params, 1);
			mThread.start();
		} else {
			ToastUtil.showShort(this, "请输入您宝贵的建议");
		}
	}

}
