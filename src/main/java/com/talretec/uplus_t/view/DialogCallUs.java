/*
 * A dialog with a title, a message and two buttons, built from its own layout once in the
 * constructor. Callers fill the texts with setShowProperties and attach click handlers with the
 * two listener setters. The public setContentView overrides do nothing, so the built layout cannot
 * be replaced. showNegativeBtn(false) removes the second button.
 */
package com.talretec.uplus_t.view;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.talretec.uplus_t.R;
import com.talretec.uplus_t.util.LogUtil;

public class DialogCallUs extends Dialog {

	private TextView titleTV, messageTV;
	private Button positiveBtn, negativeBtn;

	public DialogCallUs(Context context) {
		super(context, R.style.cancel_dialog);
		setCallUsDialog();
	}

	private void setCallUsDialog() {

		View mView = LayoutInflater.from(getContext()).inflate(
				R.layout.dig_call_us, null);
		titleTV = (TextView) mView.findViewById(R.id.titleTV);
		messageTV = (TextView) mView.findViewById(R.id.messageTV);
		positiveBtn = (Button) mView
				.findViewById(R.id.activeBtn);
		negativeBtn = (Button) mView
				.findViewById(R.id.negativeBtn);

		// The superclass is called directly because this class's own setContentView overrides are
		// empty.
		super.setContentView(mView);
	}

	public void setShowProperties(String title, String content,
			String positiveText, String negativeText) {
		titleTV.setText(title);

		// Text containing <br> is rewritten to <br/> and shown as HTML. Anything else, null
		// included, is set as plain text, so other tags appear literally.
		if (content != null && content.contains("<br>")) {
			String text = content.replaceAll("<br>", "<br/>");
			LogUtil.i("Dialog", "content=" + text);
			messageTV.setText(Html.fromHtml(text));
		} else {
			messageTV.setText(content);
		}
		positiveBtn.setText(positiveText);
		negativeBtn.setText(negativeText);
	}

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

	/**
	 * This only hides the button; passing true does not bring back a button that was already
	 * hidden.
	 */
	public void showNegativeBtn(boolean boo) {
		if (!boo)
			negativeBtn.setVisibility(View.GONE);
	}
}
