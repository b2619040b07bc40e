/*
 * Shows the about screen under a fixed title and copies the "version" string extra from the
 * launching Intent into the version text view.
 */
package com.talretec.uplus_t;

import android.os.Bundle;
import android.widget.TextView;

public class AboutUsActivity extends BaseActivity {

	private TextView tv_version = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_aboutus);
		
		initActivityTitle("关于我们");

		initView();
	}

	private void initView() {

		tv_version = (TextView) findViewById(R.id.tv_aboutus_version); 
		
		String version = getIntent().getStringExtra("version");
		
		// When the Intent carries no "version" extra, getStringExtra returns null and the view
		// shows empty text.
		tv_version.setText(version);
		
	}

}
