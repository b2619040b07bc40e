/*
 * Shows a "teaching results" page. onCreate reads the HTML string from the "teachResult" intent
 * extra and renders it into a TextView, using an image getter for images and a custom tag handler
 * for other tags. findViews must run before showResult because showResult writes to both text
 * views.
 */
package com.talretec.uplus_t;

import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.talretec.uplus_t.util.HtmlImageGetter;
import com.talretec.uplus_t.util.LogUtil;

public class TeacherResultActivity extends BaseActivity {

	private TextView contentText;
	private TextView titleText;
	
	private void showResult(){
		titleText.setText("教学成果");
		String teachResult=this.getIntent().getStringExtra("teachResult");
		LogUtil.i(TAG, "teachResult="+teachResult);
		contentText.setText(Html.fromHtml(teachResult, new HtmlImageGetter(this, contentText), new HtmlTagHandler(this)));
		// LinkMovementMethod makes the links in the rendered Spanned text respond to taps.
		contentText.setMovementMethod(LinkMovementMethod.getInstance());
	}
	
	private void findViews(){
		contentText = (TextView) findViewById(R.id.tv);
		titleText = (TextView) findViewById(R.id.titleTV);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_teacher_result);
		findViews();
		showResult();
	}

}
