/*
 * Monthly evaluation screen that sets its layout and title and prepares a handler; on success it
 * shows the 提交成功 toast, returns RESULT_OK to the caller and closes.
 */
package com.talretec.uplus_t;

import android.os.Bundle;
import android.os.Message;

import com.talretec.uplus_t.util.ToastUtil;

/***
 * 每月评价
 * */
public class RemarkPercentMonthActivity_t extends BaseActivity {
	private UplusHandler mHandler = null;

	private static final String URL = Constants.API_URL + "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_month_remark);
		findView();
		initHandler();
	}

	private void initHandler() {
		mHandler = new UplusHandler(this, dig) {

			@Override
			public void succ(Message msg) {
				ToastUtil.showShort(getApplicationContext(), "提交成功");
				// The result is set before finish so the starting activity receives RESULT_OK in
				// its result callback.
				setResult(RESULT_OK);
				finish();
			}

			public void succ2(Message msg) {

			}

			public void succ3(Message msg) {

			}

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

	private void findView() {
		initActivityTitle("每月评价");

	}
}
