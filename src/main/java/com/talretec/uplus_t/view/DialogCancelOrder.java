/*
 * A dialog with a title, a message and two buttons, built from its layout once in the constructor.
 * Callers set the four texts with setShowProperties and attach a click handler to each button.
 * setContentView is overridden to do nothing, so that layout stays in place.
 */
package com.talretec.uplus_t.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.talretec.uplus_t.R;

public class DialogCancelOrder extends Dialog {

	private TextView titleTV, messageTV;
	private Button positiveBtn, negativeBtn;

	public DialogCancelOrder(Context context) {
		super(context, R.style.cancel_dialog);
		setCancelOrderDialog();
	}

	private void setCancelOrderDialog() {

		View mView = LayoutInflater.from(getContext()).inflate(
				R.layout.dig_cancel_order, null);
		titleTV = (TextView) mView.findViewById(R.id.titleTV);
		messageTV = (TextView) mView.findViewById(R.id.messageTV);
		positiveBtn = (Button) mView
				.findViewById(R.id.activeBtn);
		negativeBtn = (Button) mView
				.findViewById(R.id.negativeBtn);

		// The superclass is called because this class's setContentView overrides ignore their
		// arguments.
		super.setContentView(mView);
	}

	public void setShowProperties(String title, String content,
			String positiveText, String negativeText) {
		titleTV.setText(title);
		// The message is always set as plain text, with no HTML line-break handling.
		messageTV.setText(content);
		positiveBtn.setText(positiveText);
		negativeBtn.setText(negativeText);
	}

	/**
	 * These three empty overrides make any later content change a no-op.
	 */
	@Override
	public void setContentView(int layoutResID) {

	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {

	}

	@Override
	public void setContentView(View view) {

	}

	public void setOnPositiveListener(View.OnClickListener listener) {
		positiveBtn.setOnClickListener(listener);
	}

	public void setOnNegativeListener(View.OnClickListener listener) {
		negativeBtn.setOnClickListener(listener);
	}
}
