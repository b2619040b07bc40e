/*
 * Shows a payment-success screen whose only way out, by button or back key, is a launch of
 * MainActivity.
 */
package com.talretec.uplus_t;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class PayFinishActivity extends BaseActivity implements View.OnClickListener {

	private TextView title;
	private Button btn_pay_finish;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_finish);
		initView();
	}

	/**
	 * 初始化view
	 */
	private void initView() {
		title = (TextView) findViewById(R.id.titleTV);
		title.setText("支付成功");

		btn_pay_finish = (Button) findViewById(R.id.btn_pay_finish);
		btn_pay_finish.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_pay_finish:
			// 返回主界面
			Intent intent = new Intent(PayFinishActivity.this, MainActivity.class);
			intent.putExtra("from","PayFinishActivity");
			// FLAG_ACTIVITY_CLEAR_TOP finishes any activities stacked above an existing
			// MainActivity, so this screen leaves the back stack; the from extra tags the launch
			// with this screen's name.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 重写回退方法
			Intent intent = new Intent(PayFinishActivity.this,
					MainActivity.class);
			intent.putExtra("from", "PayFinishActivity");
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			// Returning true consumes the back key, so the default finish does not run and back
			// behaves the same as the button.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
