/*
 * Shows one student's orders as a pull-down list that loads ten items per page, with an overlay
 * for the loading and failure states. onCreate finds the views and creates the response callback.
 * It then reads the student id from the intent and starts the first load only when the device is
 * online and the id is positive. onRefresh and onMore change pageIndex and then call loadOrders,
 * which posts the teacher id, student id, page size and page number to the order-list URL.
 */
package com.talretec.uplus_t;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talretec.uplus_t.adapter.AllCourseAdapter;
import com.talretec.uplus_t.util.DensityUtil;
import com.talretec.uplus_t.util.HttpTask;
import com.talretec.uplus_t.util.NetworkUtil;
import com.talretec.uplus_t.util.ToastUtil;
import com.talretec.uplus_t.view.PullDownView;
import com.talretec.uplus_t.view.PullDownView.OnPullDownListener;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class Std121AllCourseActivity_t extends BaseActivity implements OnPullDownListener {

	PullDownView pullDownView;
	ListView listView;
	
	AllCourseAdapter adapter = null;
	
	List orders;
	
	/**
	 * One-based page number sent with each request; onRefresh resets it to 1 and onMore raises it
	 * before the request is made.
	 */
	private int pageIndex = 1;
	
	private static final String orderListUrl = AppConfig.BASE_URL + "/t/student/order/all";
	
	private MessageHandler callback = null;
	
	private RelativeLayout loadingLayout;
	private ImageView loadingImage;
	private TextView loadingText;
	private TextView reloadText;
	
	/**
	 * True until the first loadOrders call. Only that call clears any old orders and shows the
	 * loading overlay, so later refreshes and pages keep the current list on screen.
	 */
	private boolean isFirstLoad = true;
	
	private AnimationDrawable loadingAnim = null;
	
	/**
	 * Comes from the "studentUid" intent extra; the default of 0 means no request is ever sent.
	 */
	private int studentUid = 0;
	
	private void initCallback(){
		callback = new AllCourseCallback(this, null, this);
	}
	
	// state: 1 = loading, 2 = load failed, 3 = failed with reload option, other = hidden
	final void showLoadingState(int state, String msg){
		// A null or empty message keeps whatever text the overlay already shows.
		if(msg != null && !msg.equals("")){
			loadingText.setText(msg);
		}
		if(state == 1){
			loadingLayout.setVisibility(View.VISIBLE);
			reloadText.setVisibility(View.GONE);
			// The frame animation is set as the image and read back so it can be started; it is
			// kept in loadingAnim so the failure states can stop it later.
			loadingImage.setImageResource(R.drawable.loading_frame_anim);
			loadingAnim = (AnimationDrawable) loadingImage.getDrawable();
			loadingAnim.start();
		} else if(state == 2){
			loadingLayout.setVisibility(View.VISIBLE);
			// Failure states can be shown without a loading state first (onCreate shows state 3
			// directly when offline), so loadingAnim may still be null.
			if(loadingAnim != null){
				loadingAnim.stop();
			}
			loadingImage.setImageResource(R.drawable.ic_loading_faiiled);
			reloadText.setVisibility(View.GONE);
		} else if(state == 3){
			loadingLayout.setVisibility(View.VISIBLE);
			reloadText.setVisibility(View.VISIBLE);
			if(loadingAnim != null){
				loadingAnim.stop();
			}
			loadingImage.setImageResource(R.drawable.ic_loading_faiiled);
			// A fresh listener is attached each time state 3 is shown.
			reloadText.setOnClickListener(new ReloadClickListener(this));
		} else {
			loadingLayout.setVisibility(View.GONE);
		}
	}
	
	private void initTitleAndList(){
		initActivityTitle("所有课程");
		pullDownView = (PullDownView)findViewById(R.id.pullDownView);
		listView = pullDownView.getListView();
		listView.setSelector(R.drawable.bg_listview_item_style);
		// The fully transparent divider is 4 dp high, converted to pixels, so it only adds space
		// between items.
		listView.setDivider(new ColorDrawable(0x00000000));
		listView.setDividerHeight(DensityUtil.dip2px(this, 4.0F));
	}
	
	final void loadOrders(){
		if(isFirstLoad){
			if(orders != null && orders.size() > 0){
				orders.clear();
				if(adapter != null){
					adapter.notifyDataSetChanged();
				}
			}
			showLoadingState(1, "加载中...");
			isFirstLoad = false;
		}
		// pageSize is fixed at 10 and pageIndex is the current page.
		List params = new ArrayList();
		params.add(new BasicNameValuePair("tid", user.getTid()));
		params.add(new BasicNameValuePair("studentUid", studentUid+""));
		params.add(new BasicNameValuePair("pageSize", "10"));
		params.add(new BasicNameValuePair("pageIndex", pageIndex+""));
		// Page 1 (the first load or a refresh) and later pages (onMore) send the same request and
		// differ only in the final HttpTask argument.
		if(pageIndex == 1){
			HttpTask task = new HttpTask(this, 1, orderListUrl, tag, callback, params
					, 1);
			task.start();
		} else {
			HttpTask task = new HttpTask(this, 1, orderListUrl, tag, callback, params
					, 9);
			task.start();
		}
	}
	
	private void findLoadingViews(){
		loadingLayout = (RelativeLayout) findViewById(R.id.loadingRL);
		loadingImage = (ImageView) findViewById(R.id.loadingIV);
		loadingText = (TextView) findViewById(R.id.loadingTV);
		reloadText = (TextView) findViewById(R.id.reloadingTV);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_std_121_all_course);
		initTitleAndList();
		findLoadingViews();
		initCallback();
		studentUid = this.getIntent().getIntExtra("studentUid", 0);
		// When offline, the overlay goes straight to the reload state and no request is made.
		if(NetworkUtil.checkNetworking(this)){
			if(studentUid > 0){
				loadOrders();
			} else {
				// A missing or non-positive student id only shows a toast; the overlay stays as
				// the layout defines it.
				ToastUtil.showShort(this, "学生信息不存在");
			}
		} else {
			showLoadingState(3, "网络不给力，请检查设置");
		}
	}
	
	@Override
	public void onMore() {
		pageIndex++;
		loadOrders();
	}

	@Override
	public void onRefresh() {
		pageIndex = 1;
		loadOrders();
	}

}
