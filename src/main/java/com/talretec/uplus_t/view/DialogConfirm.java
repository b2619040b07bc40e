/*
 * A confirmation dialog with a title, a message and two buttons, built from its layout once in the
 * constructor. setShowProperties fills the texts and renders <br> line breaks as HTML. The
 * listener setters attach the button handlers, and the empty setContentView overrides keep the
 * layout fixed.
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

public class DialogConfirm extends Dialog {

	private TextView titleTV, messageTV;
	private Button positiveBtn, negativeBtn;

	public DialogConfirm(Context context) {
		super(context, R.style.cancel_dialog);
		setConfirmDialog();
	}

	private void setConfirmDialog() {

		View mView = LayoutInflater.from(getContext()).inflate(R.layout.dig_confirm, null);
		titleTV = (TextView) mView.findViewById(R.id.titleTV);
		messageTV = (TextView) mView.findViewById(R.id.messageTV);
		positiveBtn = (Button) mView.findViewById(R.id.activeBtn);
		negativeBtn = (Button) mView.findViewById(R.id.negativeBtn);

		// The superclass is called directly because this class's own setContentView overrides do
		// nothing.
		super.setContentView(mView);
	}

	public void setShowProperties(String title, String content, String positiveText, String negativeText) {
		titleTV.setText(title);

		// For example, "a<br>b" becomes "a<br/>b" and is shown on two lines. Text without <br>,
		// and null, is set as is.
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

	/**
	 * Empty so that callers cannot swap out the title, message and button layout.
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
