/*
 * Lets Html.fromHtml center the text inside center tags and ignores every other tag. The opening
 * tag records the current output length. The closing tag then applies a center-alignment span from
 * that offset to the end.
 */
package com.talretec.uplus_t;

import android.content.Context;
import android.text.Editable;
import android.text.Html;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.AlignmentSpan;

import org.xml.sax.XMLReader;

/**
 * Html.fromHtml不认识的标签：center居中
 */
public class HtmlTagHandler implements Html.TagHandler {
	/**
	 * -1 means no center tag is open, so a closing tag without an opening one changes nothing.
	 */
	private int centerStart = -1;

	public HtmlTagHandler(Context context) {
	}

	@Override
	public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
		if (!tag.equalsIgnoreCase("center"))
			return;
		if (opening) {
			centerStart = output.length();
		} else if (centerStart >= 0) {
			// a paragraph span must end at a line end
			if (output.length() == 0 || output.charAt(output.length() - 1) != '\n')
				output.append('\n');
			// Example: "ab" before the tag and "cd" inside it give a start of 2. The added newline
			// makes the length 5, so the span covers offsets 2 to 5.
			output.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER), centerStart, output.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			centerStart = -1;
		}
	}
}
