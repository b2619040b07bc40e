/*
 * Static screen that shows the activity_insure_memo layout, with its title set from readme_tv2.
 */
package com.talretec.uplus_t;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class InsureContentActivity extends Activity {
	private Button backBtn = null;
	private TextView titleTV = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_insure_memo);
		backBtn = (Button) findViewById(R.id.backBtn);
		titleTV = (TextView)findViewById(R.id.titleTV);
		titleTV.setText(R.string.readme_tv2);
		// The back button only finishes the activity, returning to whichever screen opened it.
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
