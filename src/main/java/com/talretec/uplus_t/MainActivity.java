package com.talretec.uplus_t;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talretec.uplus_t.util.CommTools;
import com.talretec.uplus_t.util.SubmitRequestThread;

import java.util.HashMap;
import java.util.Map;

/**
 * 主页面：首页、课表、考勤、我的四页，底部导航与滑动切换
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
	private static final String URL_GET_UN_PARTIN_COUNT = Constants.API_URL + "/t/notice/unread";
	private static final int[] PAGE_LAYOUTS = { R.layout.index_tab0, R.layout.index_tab1, R.layout.index_tab2, R.layout.index_tab3 };
	private static final int[] NAV_IDS = { R.id.navLL0, R.id.navLL1, R.id.navLL2, R.id.navLL3 };
	private ViewPager vPager;
	private View[] pages = new View[4];
	private TextView count2, unRemarkTV;
	private UplusHandler mHandler = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.index_view_pager);
		for (int i = 0; i < 4; i++) {
			pages[i] = getLayoutInflater().inflate(PAGE_LAYOUTS[i], null);
			findViewById(NAV_IDS[i]).setOnClickListener(this);
		}
		count2 = (TextView) findViewById(R.id.count2);
		unRemarkTV = (TextView) pages[2].findViewById(R.id.unRemarkTV);
		pages[2].findViewById(R.id.unpartinLL).setOnClickListener(this);
		vPager = (ViewPager) findViewById(R.id.vPager);
		vPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return pages.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				container.addView(pages[position]);
				return pages[position];
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		vPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selectNav(position);
			}
		});
		selectNav(0);
		initHandler();
	}

	@Override
	protected void onResume() {
		super.onResume();
		getUnpartinCount();
	}

	private void selectNav(int position) {
		for (int i = 0; i < 4; i++)
			findViewById(NAV_IDS[i]).setSelected(i == position);
	}

	@Override
	public void onClick(View v) {
		for (int i = 0; i < 4; i++) {
			if (v.getId() == NAV_IDS[i])
				vPager.setCurrentItem(i);
		}
		if (v.getId() == R.id.unpartinLL)
			startActivity(new Intent(this, LessonPartinActivity_t.class));
	}

	private void initHandler() {
		mHandler = new UplusHandler(this, null) {
			@Override
			public void succ(Message msg) {
				int count = CommTools.getUnpartinRecordCount(msg.obj.toString());
				count2.setText(String.valueOf(count));
				count2.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
				unRemarkTV.setText(getString(R.string.unpartinNotifyStr) + count + getString(R.string.unpartinNotifyStr2));
			}

			@Override
			public void succ2(Message msg) {
			}

			@Override
			public void succ3(Message msg) {
			}

			@Override
			public void succ_pn(Message msg) {
			}

			@Override
			public void relogin(Message msg) {
				gotoLogin();
			}

			@Override
			public void otherBis(Message msg) {
			}
		};
	}

	private void getUnpartinCount() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("last", "0");
		params.put("tid", gapp.getTid());
		new SubmitRequestThread(this, 2, URL_GET_UN_PARTIN_COUNT, TAG, mHandler, params, 1).start();
	}
}
