/*
 * Splash screen shown at launch. It sets up the config database and, if the network is on, waits
 * two seconds on a background thread. It then goes to the feature guide after an install or
 * upgrade, to login when no rid is stored, or otherwise asks the server how many notices are
 * unread. The reply comes back through mHandler, which opens the lesson-participation screen when
 * the count is above zero and the main screen otherwise. Without a network it opens the wireless
 * settings and checks again when the user returns.
 */
package com.talretec.uplus_t;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;

import cn.jpush.android.api.JPushInterface;

import com.talretec.uplus_t.sqlite.DaoSQL;
import com.talretec.uplus_t.util.CommTools;
import com.talretec.uplus_t.util.HttpUtil;
import com.talretec.uplus_t.util.LogUtil;
import com.talretec.uplus_t.util.MobileState;
import com.talretec.uplus_t.util.SubmitRequestThread;
import com.talretec.uplus_t.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class WelcomeActivity extends BaseActivity {
	/**
	 * 是否展示功能引导页
	 */
	private boolean showFunGuide = false;
	private static final String URL_GET_UN_PARTIN_COUNT = Constants.API_URL
			+ "/t/notice/unread";
	private UplusHandler_LessonPartin mHandler = null;
	/**
	 * Used to read the app's own version code for the feature-guide check.
	 */
	private String packageName = "com.talretec.uplus_t";

	private void initHandler() {
		mHandler = new UplusHandler_LessonPartin(this, dig) {
			@Override
			public void succ(Message msg) {
				// The reply text is turned into a count by CommTools; any count above zero sends
				// the user to the participation list instead of the main screen.
				int unpartinCount = CommTools.getUnpartinRecordCount(msg.obj.toString());
				if (unpartinCount > 0) {
					Intent intent = new Intent();
					intent.setClass(WelcomeActivity.this, LessonPartinActivity_t.class);
					intent.putExtra("activeStartActivity", false);
					startActivity(intent);
					finish();
				} else {
					Intent intent = new Intent();
					intent.setClass(WelcomeActivity.this, MainActivity.class);
					startActivity(intent);
					finish();
				}
				LogUtil.i(TAG, "succ 执行完毕");
			}

			@Override
			public void serverError(Message msg) {

				Intent intent = new Intent();
				intent.setClass(WelcomeActivity.this, MainActivity.class);
				startActivity(intent);
				finish();

			}

			@Override
			public void relogin(Message msg) {
				gotoLogin();
			}

			@Override
			public void succ_pn(Message msg) {

			}

			@Override
			public void succ2(Message msg) {

			}

			@Override
			public void succ3(Message msg) {

			}

			@Override
			public void otherBis(Message msg) {

			}
		};
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);
		// The config database is set up before anything else in startup reads from it.
		initConfigDB("config.db", 1);

		showFunGuide = isShowFunctionGuide();
		LogUtil.i(TAG, "showFunGuide=" + showFunGuide);

		initHandler();
		if (HttpUtil.isOpenNetwork(this))
			gotoMainPage();
		else {
			ToastUtil.showShort(this, "亲，请开启网络连接");
			try {
				// The result brings the user back through onActivityResult, which checks the
				// network again; if it is still off, the splash stays on screen.
				startActivityForResult(new Intent(
						android.provider.Settings.ACTION_WIRELESS_SETTINGS), 0);
			} catch (ActivityNotFoundException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * 是否展示新特性
	 * 
	 * @return
	 */
	private boolean isShowFunctionGuide() {
		SharedPreferences sp = getSharedPreferences("baseInfo", MODE_PRIVATE);
		// A stored 0 (first run) or any value below the current version code returns true once,
		// and the current code is saved so later launches return false.
		int oldVersionCode = sp.getInt("oldVersionCode", 0);
		int curVersionCode = MobileState.getAppVersionCode(this, packageName);
		if (oldVersionCode < curVersionCode) {
			SharedPreferences.Editor editor = sp.edit();
			editor.putInt("oldVersionCode", curVersionCode);
			editor.commit();
			return true;
		}
		return false;
	}

	/**
	 * 转向登录页面或转入主页面
	 */
	private void gotoMainPage() {
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// Sleeping on this thread gives the splash a two-second display without
					// blocking the UI thread.
					Thread.sleep(2000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				if (!showFunGuide) {
					// Only a non-empty rid counts as logged in; null or "" leads to the login
					// screen.
					if (gapp != null && gapp.getRid() != null && !gapp.getRid().equals(""))
						getPartInList();
					else {
						Intent intent = new Intent();
						intent.putExtra("bootFromWelcome", true);
						intent.setClass(WelcomeActivity.this, User_LoginActivity.class);
						startActivity(intent);
						finish();
					}

				} else {
					Intent intent = new Intent();
					intent.setClass(WelcomeActivity.this, FunGuide.class);
					startActivity(intent);
					finish();
				}
			}
		});
		t.start();
	}

	/**
	 * 初始化数据库
	 * 
	 * @param _dbName
	 * @param _dbVersion
	 */
	public void initConfigDB(String _dbName, int _dbVersion) {
		DaoSQL dbhelper = new DaoSQL(_dbName, _dbVersion);
		dbhelper.initConfigDB(this);
	}

	/**
	 * 从网络设置返回后重新检查网络
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (HttpUtil.isOpenNetwork(this))
			gotoMainPage();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed so the splash cannot be dismissed before routing finishes.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// JPushInterface.onResume and onPause are called in the matching lifecycle methods.
		JPushInterface.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
	}

	/**
	 * 网络请求，获取PartinList
	 */
	public void getPartInList() {
		Map<String,String> params = new HashMap<String,String>();
		// "last" is fixed at "0" and "tid" comes from the global application.
		params.put("last","0");
		params.put("tid",gapp.getTid());
		
		SubmitRequestThread mThread = new SubmitRequestThread(this, 2, URL_GET_UN_PARTIN_COUNT, TAG, mHandler, params, 1);
		mThread.start();
	}
}
