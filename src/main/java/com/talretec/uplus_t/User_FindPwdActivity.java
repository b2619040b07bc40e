package com.talretec.uplus_t;

import android.os.Bundle;

/**
 * 找回密码
 */
public class User_FindPwdActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.findback_psw_activity);
		initActivityTitle("找回密码");
	}
}
