/*
 * Resizes and recolours a character range of a TextView's current text with spans, and uses that
 * to resize the decimal part of a number shown in it.
 */
package com.talretec.uplus_t.util;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

public class TextViewFontUtil {

	public static void setTextViewSpan(Context context, TextView tv, int size,
			int start, int end, int color) {
		SpannableString text = new SpannableString(tv.getText());
		int spSize = DensityUtil.dip2px(context, (size));
		// A size that converts to -1 gets no size span, and a color of -1 gets no colour span, so
		// either can be left unchanged.
		if (spSize != -1) {
			text.setSpan(new AbsoluteSizeSpan(spSize), start, end,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		if (color != -1) {
			text.setSpan(new ForegroundColorSpan(color), start, end,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		tv.setText(text);
	}

	public static void setTextViewSpan(Context context, TextView tv, int size,
			int start, int end) {
		setTextViewSpan(context, tv, size, start, end, -1);
	}

	public static void setNumToString(Context context, String input_String,
			TextView tv, int size) {

		// Only text from the first dot to the end is resized: "12.50" gives start 2 and end 5,
		// covering ".50"; text without a dot is set unstyled.
		if (!input_String.contains(".")) {
			tv.setText(input_String);

		} else {
			int start = input_String.indexOf(".");
			int end = input_String.length();
			tv.setText(input_String);
			setTextViewSpan(context, tv, size, start, end);
		}

	}

	public static void setNumToString(Context context, Float input, TextView tv,
			int size) {
		// String concatenation turns a null Float into "null", which has no dot and is shown as
		// is.
		String input_String = input + "";
		setNumToString(context, input_String, tv, size);
	}

	public static void setNumToString(Context context, Double input,
			TextView tv, int size) {
		String input_String = input + "";
		setNumToString(context, input_String, tv, size);
	}

}
