package com.talretec.uplus_t;

import android.os.Bundle;

/**
 * 主页面
 */
public class MainActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.index_view_pager);
	}
}
