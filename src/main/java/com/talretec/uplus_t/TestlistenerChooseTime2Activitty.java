/*
 * Second step of choosing a trial-lesson time. It shows the date from the "testListenDate" extra
 * and loads the teacher's audition time settings into classConfigs through AuditionConfigCallback,
 * showing the loading page while it waits. Tapping one of the three period labels calls
 * filterClassesByNoon, which lists the classes for that period. save submits the chosen lessonTime
 * together with the date and ocdid. Both requests report to the same callback.
 */
package com.talretec.uplus_t;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talretec.uplus_t.adapter.AuditionClassAdapter;
import com.talretec.uplus_t.model.ClassConfigBean;
import com.talretec.uplus_t.util.HttpTask;
import com.talretec.uplus_t.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;

public class TestlistenerChooseTime2Activitty extends BaseActivity {

	private TextView dateText;
	TextView morningTime1;
	TextView morningTime2;
	TextView morningTime3;
	
	View redLine1;
	View redLine2;
	View redLine3;
	
	private RelativeLayout loadingLayout;
	
	private Button saveButton;
	
	String morningLabel = "上午";
	
	private static final String confUrl = AppConfig.BASE_URL + "/t/audition/time/conf";
	
	private static final String updateUrl = AppConfig.BASE_URL + "/t/audition/update";
	
	private MessageHandler callback = null;
	
	/**
	 * Cleared by filterClassesByNoon; save refuses to submit while it is false.
	 */
	boolean hasSelected = false;
	
	String lessonTime = null;
	
	int ocdId = 0;
	
	String firstLesson = null;
	
	private ListView classListView = null;
	
	AuditionClassAdapter classAdapter = null;
	
	List classConfigs = null;
	
	/**
	 * A single list reused for each filter, so any adapter built on it follows its contents.
	 */
	List morningClasses = new ArrayList();
	
	private void loadConfig(){
		Map params = new HashMap();
		params.put("tid", user.getTid());
		HttpTask task = new HttpTask(this, 2, confUrl, tag, callback, params
				, 1);
		// The loading page stays visible while the configuration request is running.
		task.showLoadingAnimPage(loadingLayout);
		task.start();
	}
	
	final void filterClassesByNoon(String noon){
		// Any earlier choice is dropped before anything else, even when there is nothing to
		// filter, so a new class must be picked before save will submit.
		hasSelected = false;
		lessonTime = null;
		if(classConfigs != null 
				&& classConfigs.size() != 0
				&& noon != null 
				&& !noon.equals("")){
			if(morningClasses.size() > 0){
				morningClasses.clear();
			}
			Iterator it = classConfigs.iterator();
			while(it.hasNext()){
				ClassConfigBean classConfigBean = (ClassConfigBean) it.next();
				if(classConfigBean != null && classConfigBean.getNoon().equals(noon)){
					// Matching classes are unchecked so no check mark remains from an earlier
					// choice.
					classConfigBean.setChecked(false);
					morningClasses.add(classConfigBean);
				}
			}
			if(morningClasses != null && morningClasses.size() > 0){
				// A new adapter and item listener are made each time the period has classes.
				classAdapter = new AuditionClassAdapter(this, morningClasses);
				classListView.setAdapter(classAdapter);
				classListView.setOnItemClickListener(new ClassItemClickListener(this));
			} else if(classAdapter != null){
				// no class in this period: the list follows the emptied morningClasses
				classAdapter.notifyDataSetChanged();
			}
		}
	}
	
	private void findViews(){
		dateText = (TextView) findViewById(R.id.dateTV);
		morningTime1 = (TextView) findViewById(R.id.morningTV1);
		morningTime2 = (TextView) findViewById(R.id.morningTV2);
		morningTime3 = (TextView) findViewById(R.id.morningTV3);
		redLine1 = findViewById(R.id.redLine1);
		redLine2 = findViewById(R.id.redLine2);
		redLine3 = findViewById(R.id.redLine3);
		classListView = (ListView) findViewById(R.id.classLV);
		loadingLayout = (RelativeLayout) findViewById(R.id.loadingIn);
		initActivityTitle("试听时间");
		saveButton = (Button) findViewById(R.id.saveTV);
	}
	
	public void save(View v){
		if(!hasSelected){
			ToastUtil.showShort(this, "您还没选择试听时间");
		} else {
			submitTime();
		}
	}
	
	private void submitTime(){
		List params = new ArrayList();
		// A null rid is sent as an empty string.
		params.add(new BasicNameValuePair("rid", user.getRid()==null?"":user.getRid()));
		params.add(new BasicNameValuePair("ocdid", ocdId+""));
		// When no date came from the intent, a fixed fallback date string is sent instead.
		params.add(new BasicNameValuePair("firstLesson", firstLesson==null?"2015-09-01":firstLesson));
		params.add(new BasicNameValuePair("lessonTime", lessonTime));
		HttpTask task = new HttpTask(this, 1, updateUrl, tag, callback, params
				, 2);
		// The shared dialog is shown while the update request runs.
		task.showDig(dialog, null);
		task.start();
	}
	
	private void createCallback(){
		// The callback needs loadingLayout, so findViews must run before this.
		callback = new AuditionConfigCallback(this, this, dialog, loadingLayout);
	}
	
	private void bindClicks(){
		morningTime1.setOnClickListener(new Morning1ClickListener(this));
		morningTime2.setOnClickListener(new Morning2ClickListener(this));
		morningTime3.setOnClickListener(new Morning3ClickListener(this));
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_test_listener_datetime);
		findViews();
		bindClicks();
		ocdId = getIntent().getIntExtra("ocdid", 0);
		firstLesson = this.getIntent().getStringExtra("testListenDate");
		dateText.setText(firstLesson);
		// The callback must exist before loadConfig, because the task is created with it.
		createCallback();
		loadConfig();
	}

}
