/*
 * Hosts two tabs over one container, switching between a VIP course fragment and a class course
 * fragment. onCreate finds the views, wires both tabs to onClick, recovers any restored fragments
 * by tag and opens tab 0. Every tab change goes through setSelect, which in one transaction hides
 * the existing fragments and greys both tabs. It then adds the chosen fragment on first use or
 * shows it otherwise, and highlights its tab. The header button leads to the history screen
 * through save.
 */
package com.talretec.uplus_t;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talretec.uplus_t.view.AllCourseClassFragment;
import com.talretec.uplus_t.view.AllCourseVIPFragment;

@SuppressLint("CommitTransaction")
public class AllCourseActivity_T extends FragmentActivity implements
		OnClickListener {

	private LinearLayout tabVIP; 
	private LinearLayout tabClass;

	private TextView tv_vip;
	private TextView tv_class;
	private Button btn_his;

	private Fragment fragmentVIP;
	private Fragment fragmentClass;

	private View red_line1;
	private View red_line2;
	
	/**
	 * Static reference that onCreate sets to the most recently created instance; nothing in this
	 * class clears it.
	 */
	public static AllCourseActivity_T homeActivityInstance = null;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.activity_all_course);
		homeActivityInstance = this;

		btn_his = (Button) findViewById(R.id.saveTV);
		// The shared layout's header button is relabelled here; the history screen hides the same
		// button instead.
		btn_his.setText("历史");
		
		initView();
		initEvent();
		// 重建时取回系统已恢复的 fragment，避免重复添加
		fragmentVIP = getSupportFragmentManager().findFragmentByTag("fragment1");
		fragmentClass = getSupportFragmentManager().findFragmentByTag("fragment2");
		
		setSelect(0);
	}

	/**
	 * i is 0 for VIP and 1 for class; any other value only hides both fragments and greys both
	 * tabs. Example: the first tap on the class tab while VIP is shown hides VIP, finds
	 * fragmentClass null, adds a new AllCourseClassFragment tagged "fragment2", darkens the class
	 * label and shows line2.
	 */
	private void setSelect(int i) {
		FragmentManager fm = getSupportFragmentManager();

		FragmentTransaction transaction = fm.beginTransaction();
		hideFragment(transaction);
		resetTag();

		switch (i) {
		case 0:

			if (fragmentVIP == null) {

				fragmentVIP = new AllCourseVIPFragment();
				// The tag must match the lookup in onCreate so that a recreated activity reuses
				// this fragment.
				transaction.add(R.id.fl_all_course, fragmentVIP, "fragment1");
			} else {
				if (fragmentClass != null) {
					transaction.hide(fragmentClass);
				}
				transaction.show(fragmentVIP);
			}
			tv_vip.setTextColor(getResources().getColor(R.color.black_32));

			red_line1.setVisibility(View.VISIBLE);
			break;
		case 1:
			if (fragmentClass == null) {

				fragmentClass = new AllCourseClassFragment();
				transaction.add(R.id.fl_all_course, fragmentClass, "fragment2");
			} else {
				transaction.hide(fragmentVIP);
				transaction.show(fragmentClass);
			}
			tv_class.setTextColor(getResources().getColor(R.color.black_32));
			red_line2.setVisibility(View.VISIBLE);

			break;
		default:
			break;
		}

		// A single commit applies the hides, the add and the show together, so the container never
		// shows both fragments at once.
		transaction.commit();
	}

	private void hideFragment(FragmentTransaction transaction) {
		if (fragmentVIP != null) {
			transaction.hide(fragmentVIP);
		}
		if (fragmentClass != null) {
			transaction.hide(fragmentClass);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.id_tab_vip:
			setSelect(0);
			break;
		case R.id.id_tab_class:
			setSelect(1);
			break;

		default:
			break;
		}
	}
	

	private void initEvent() {

		tabClass.setOnClickListener(this);
		tabVIP.setOnClickListener(this);

	}

	private void initView() {

		((TextView) findViewById(R.id.titleTV)).setText("全部课程");
		
		tabVIP = (LinearLayout) findViewById(R.id.id_tab_vip);
		tabClass = (LinearLayout) findViewById(R.id.id_tab_class);

		tv_vip = (TextView) findViewById(R.id.id_tv_vip);
		tv_class = (TextView) findViewById(R.id.id_tv_class);

		red_line1 = findViewById(R.id.line1);

		red_line2 = findViewById(R.id.line2);
		
	}

	/**
	 * Greys both labels and hides both underlines, so setSelect only has to highlight the chosen
	 * tab.
	 */
	private void resetTag() {
		tv_vip.setTextColor(getResources().getColor(R.color.gray_a0));
		red_line1.setVisibility(View.GONE);
		tv_class.setTextColor(getResources().getColor(R.color.gray_a0));
		red_line2.setVisibility(View.GONE);
	}

	public void back(View view) {
		finish();
	}
	/**
	 * Starts the history screen on top; this screen stays on the back stack.
	 */
	public void save(View view) {
		Intent intent = new Intent(AllCourseActivity_T.this, AllCourseHistoryActivity_T.class);
        
        startActivity(intent);
	}
	
}
