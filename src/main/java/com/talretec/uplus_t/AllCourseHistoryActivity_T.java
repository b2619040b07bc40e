/*
 * Shows the same two-tab layout as the course screen, but the tabs host a VIP history fragment and
 * a class history fragment. onCreate hides the header button, sets the title, wires both tabs to
 * onClick, recovers restored fragments by their tags and opens tab 0. Each tab change runs
 * setSelect, which builds one transaction. That transaction hides whatever fragments exist, greys
 * both tabs, creates and adds the chosen fragment on first use or shows it, and highlights its
 * tab.
 */
package com.talretec.uplus_t;

import android.annotation.SuppressLint;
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

import com.talretec.uplus_t.view.AllCourseClassHistoryFragment;
import com.talretec.uplus_t.view.AllCourseVIPHistoryFragment;

@SuppressLint("CommitTransaction")
public class AllCourseHistoryActivity_T extends FragmentActivity implements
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
	
	private TextView titleTV;
	
	/**
	 * Static field set in onCreate to the latest instance and never cleared here.
	 */
	public static AllCourseHistoryActivity_T homeActivityInstance = null;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.activity_all_course);
		homeActivityInstance = this;

		btn_his = (Button) findViewById(R.id.saveTV);
		// The header button is hidden; this class defines no save handler for it.
		btn_his.setVisibility(View.GONE);
		
		initView();
		initEvent();
		// 重建时取回系统已恢复的 fragment，避免重复添加
		fragmentVIP = getSupportFragmentManager().findFragmentByTag("fragment1");
		fragmentClass = getSupportFragmentManager().findFragmentByTag("fragment2");
		
		setSelect(0);
	}

	/**
	 * Example: returning to tab 0 after visiting tab 1 finds both fragments non-null. hideFragment
	 * hides both, show(fragmentVIP) reveals the VIP history, and its label turns dark with line1
	 * visible.
	 */
	private void setSelect(int i) {
		FragmentManager fm = getSupportFragmentManager();

		FragmentTransaction transaction = fm.beginTransaction();
		hideFragment(transaction);
		resetTag();

		switch (i) {
		case 0:

			if (fragmentVIP == null) {

				fragmentVIP = new AllCourseVIPHistoryFragment();
				// "fragment1" and "fragment2" must match the findFragmentByTag calls in onCreate,
				// or a rebuilt activity would add a second copy.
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

				fragmentClass = new AllCourseClassHistoryFragment();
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

		// All hide, add and show steps take effect in this one commit.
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
	
	private void initEvent() {

		tabClass.setOnClickListener(this);
		tabVIP.setOnClickListener(this);

	}

	private void initView() {

		titleTV = (TextView) findViewById(R.id.titleTV);
		titleTV.setText("历史课程");
		
		tabVIP = (LinearLayout) findViewById(R.id.id_tab_vip);
		tabClass = (LinearLayout) findViewById(R.id.id_tab_class);

		tv_vip = (TextView) findViewById(R.id.id_tv_vip);
		tv_class = (TextView) findViewById(R.id.id_tv_class);

		red_line1 = findViewById(R.id.line1);

		red_line2 = findViewById(R.id.line2);
		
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

	/**
	 * Resets both tabs to the grey, no-underline state before setSelect highlights one.
	 */
	private void resetTag() {
		tv_vip.setTextColor(getResources().getColor(R.color.gray_a0));
		red_line1.setVisibility(View.GONE);
		tv_class.setTextColor(getResources().getColor(R.color.gray_a0));
		red_line2.setVisibility(View.GONE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		
	}
	
	public void back(View view) {
		finish();
	}
	
}
