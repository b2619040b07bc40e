/*
 * Shows the signed-in teacher's account details. onCreate sets the layout and title, binds the
 * four text views, then fills them with the name, ID card, phone and agency strings from the
 * launching intent's extras.
 */
package com.talretec.uplus_t;

import android.os.Bundle;
import android.widget.TextView;

//个人信息
public class UserDetailActivity_T extends BaseActivity {
	private TextView tv_teacher_name,tv_teacher_ID,tv_teacher_phoneNum,tv_teacher_place;
	@Override
	protected void onCreate(Bundle savedInstanceState) {	
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_detail);
		initActivityTitle("账户信息");
		initView();
		initData();
	}
	private void initView() {
		tv_teacher_name = (TextView) findViewById(R.id.tv_teacher_name);
		tv_teacher_ID= (TextView) findViewById(R.id.tv_teacher_ID);
		tv_teacher_phoneNum= (TextView) findViewById(R.id.tv_teacher_phoneNum);
		tv_teacher_place = (TextView) findViewById(R.id.tv_teacher_place);
	}
	/**
	 * Must run after initView, because it writes into the views that initView looks up. An extra
	 * the caller did not supply comes back from getStringExtra as null.
	 */
	private void initData() {
		String name=getIntent().getStringExtra("name");
		String idcard=getIntent().getStringExtra("idcard");
		String phone=getIntent().getStringExtra("phone");
		String confAgency=getIntent().getStringExtra("confAgency");
		
		tv_teacher_name.setText(name);
		tv_teacher_ID.setText(idcard);
		tv_teacher_phoneNum.setText(phone);
		tv_teacher_place.setText(confAgency);	
	}
	
}
