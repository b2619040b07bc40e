/*
 * Shows a two-page swipe guide with a row of indicator dots and, on start, routes to login, the
 * main screen or the lesson participation screen. onCreate builds the dots and gallery, then sets
 * up the handler, and only then may fire the unread-notice request, because the request delivers
 * its reply to that handler. The handler's succ callback sets startMode from the reply.
 * start(View) reads startMode together with the stored rid to choose the next activity. A
 * selection listener calls chgCurPoint to keep curPoint and the lit dot in step with the gallery.
 */
package com.talretec.uplus_t;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import com.talretec.uplus_t.adapter.GalleryAdapter;
import com.talretec.uplus_t.util.CommTools;
import com.talretec.uplus_t.util.SubmitRequestThread;
import com.talretec.uplus_t.view.FunGudeGallery;

import java.util.HashMap;
import java.util.Map;

public class FunGuide extends BaseActivity {
	private static final String noticeUnreadUrl = Constants.API_URL+"/t/notice/unread";
	
	
	public FunGudeGallery gallery;
	/**
	 * Index of the dot currently shown as on; chgCurPoint uses it to find which dot to turn off.
	 */
	private int curPoint = 0; // 当前点的index
	/** 点的个数 */
	int pointCount = 2;
	// 点布局
	private LinearLayout pointLayout;
	/**
	 * Looked up in onCreate but not used again in this class.
	 */
	Button goBtn = null;
	private UplusHandler handler = null;
	
	/**
	 * Stays 0 until a successful unread reply arrives, so a tap on start before that reply goes to
	 * MainActivity.
	 */
	int startMode = 0;//启动模式 0：直接启动MainActivity 1：启动活动页
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.funguide);
		
		
		initView();

		goBtn = (Button) findViewById(R.id.goBtn);
		
		initHandler();
		
		// The unread request is only sent when a non-empty tid is stored; otherwise startMode
		// keeps its default of 0.
		if(this.gapp.getTid()!=null&&!this.gapp.getTid().equals(""))
		getPartInList();
	}

	private void initHandler() {
		handler = new UplusHandler(this, dig) {
			@Override
			public void succ(Message msg) {
				// Any positive count of records in the reply selects the lesson participation
				// screen; zero or less keeps MainActivity.
				startMode = CommTools.getUnpartinRecordCount(msg.obj.toString()) > 0 ? 1 : 0;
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
			public void otherBis(Message msg) {
			}

			@Override
			public void relogin(Message msg) {
				gotoLogin();
			}
		};
	}
	
	
	private void initView() {
		pointLayout = (LinearLayout) findViewById(R.id.gallery_point_linear);

		// 加载一个 LinearLayout.LayoutParams
		LayoutParams layoutParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Every dot after the first gets a 10 px left margin; the same params object is shared by
		// all dots.
		layoutParams.leftMargin = 10;

		// Dots are added in index order, so child i of pointLayout is the dot for gallery position
		// i.
		for (int i = 0; i < pointCount; i++) {
			ImageView point = new ImageView(this);
			point.setBackgroundResource(R.drawable.p_off);
			pointLayout.addView(point, layoutParams);
		}

		// The adapter receives the same pointCount as the dot loop, so the pages and the dots
		// share one count.
		GalleryAdapter galleryAdapter = new GalleryAdapter(pointCount, this);
		gallery = (FunGudeGallery) findViewById(R.id.image_wall_gallery);
		gallery.setAdapter(galleryAdapter);
		gallery.setOnItemSelectedListener(new PointSelectListener(this));
	}

	public void chgCurPoint(int index) {

		View last = pointLayout.getChildAt(curPoint);
		View cur = pointLayout.getChildAt(index);

		// When the index is unchanged (for example the first selection, 0 with curPoint 0), the
		// dot is only lit. Otherwise, for example going from 0 to 1, dot 0 is turned off and dot 1
		// is lit.
		if (curPoint == index) {
			cur.setBackgroundResource(R.drawable.p_on);
		} else {
			last.setBackgroundResource(R.drawable.p_off);
			cur.setBackgroundResource(R.drawable.p_on);
		}
		curPoint = index;
	}

	public void start(View v) {
		Intent i = new Intent();
		
		// Without a stored rid the user goes to login with bootFromWelcome set. With a rid,
		// startMode picks the destination.
		if(gapp.getRid()!=null&&!gapp.getRid().equals("")){
			if(startMode == 0){
				i.setClass(this, MainActivity.class);
			}else{
				i.setClass(this, LessonPartinActivity_t.class);
				i.putExtra("activeStartActivity", false);
			}
		}else{
			i.putExtra("bootFromWelcome", true);
			i.setClass(this, User_LoginActivity.class);
		}
		
		// CLEAR_TOP plus finish() keeps the guide out of the back stack, so pressing back from the
		// next screen does not return here.
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
		finish();
	}
	
	public void getPartInList() {
		Map<String, String> data=new HashMap<String, String>();
		// Asks for unread notices from position 0 for the stored tid; the reply arrives in the
		// handler's succ.
		data.put("last", "0");
		data.put("tid", gapp.getTid());
		SubmitRequestThread task = new SubmitRequestThread(this, 2, noticeUnreadUrl,TAG, handler, data,1);
		task.setAnimLastMoreTime(5);
		task.start();
	}
}
