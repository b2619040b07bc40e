/*
 * Counts down 60 seconds in one-second ticks, keeping the button disabled and showing the seconds
 * left, then restores it.
 */
package com.talretec.uplus_t.util;

import android.os.CountDownTimer;
import android.widget.Button;

/**
 * 获取验证码按钮的倒计时
 */
public class MyCounterTimer extends CountDownTimer {
	private Button button;
	private CharSequence text;

	public MyCounterTimer(Button button) {
		super(60000, 1000);
		this.button = button;
		// Saved before the first tick so onFinish can put it back.
		this.text = button.getText();
	}

	@Override
	public void onTick(long millisUntilFinished) {
		button.setEnabled(false);
		// With 59,400 ms left this shows 59.
		button.setText(millisUntilFinished / 1000 + "秒后重发");
	}

	@Override
	public void onFinish() {
		button.setEnabled(true);
		button.setText(text);
	}
}
