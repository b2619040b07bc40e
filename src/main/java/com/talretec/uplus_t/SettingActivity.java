/*
 * Settings screen that shows the combined size of two cache directories, opens the phone, password
 * and about screens, checks for updates, clears the caches and logs out. Clearing runs deleteDir
 * on a background thread and then sends message 988 to mHandler. Logout goes through a
 * confirmation dialog; OutThread then posts rid with the stored headers and sends message 0. succ
 * wipes the saved teacher's credentials, calls setAlias, which posts message 989, and finishes.
 * succ3 and mAliasCallback share the retry counter used to stop repeated empty-alias requests to
 * JPush.
 */
package com.talretec.uplus_t;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.talretec.uplus_t.model.TeacherBean_T;
import com.talretec.uplus_t.util.HttpUtil;
import com.talretec.uplus_t.util.JPushUtil;
import com.talretec.uplus_t.util.LogUtil;
import com.talretec.uplus_t.util.MobileState;
import com.talretec.uplus_t.util.ToastUtil;
import com.talretec.uplus_t.util.UpdateManager;
import com.talretec.uplus_t.view.DialogCallUs;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.message.BasicHeaderElement;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class SettingActivity extends BaseActivity implements View.OnClickListener {
	private static final String URL_LOGIN_OUT = Constants.API_URL
			+ "/login/out";

	RelativeLayout RL_modify_cellphone, RL_modify_psw, RL_clear_cache,
			RL_about_us;
	private Button btn_logout;
	RelativeLayout checkUpdateRL;
	private String version_info;
	/**
	 * Counts JPush alias callbacks; succ3 stops asking once it exceeds 3 and resets it to 0.
	 */
	private int retry = 0;

	private UplusHandler mHandler = null;
	private DialogCallUs callUsDig = null;
	private TextView cacheSizeTV = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);

		TextView tv = (TextView) this.findViewById(R.id.titleTV);
		cacheSizeTV = (TextView) this.findViewById(R.id.cacheSizeTV);

		tv.setText("设置");
		// gapp is set before initView, which reads the rid from it to decide whether the logout
		// button shows.
		gapp = (GlobalApplication) this.getApplication();
		initView();
		initHandler();
		// 获取当前版本信息
		version_info = MobileState.getAppVersionName(this,
				"com.talretec.uplus_t");

		DecimalFormat df = new DecimalFormat("#.##");
		cacheSizeTV.setText(df.format(getCacheSize()) + "M");
	}

	private double getCacheSize() {
		double size = 0;
		// Each directory is measured in its own try, so a failure on one still counts the other.
		try {
			File cacheDir = StorageUtils.getCacheDirectory(this);
			if (cacheDir.exists()) {
				size += getTotalSizeOfFilesInDir(cacheDir);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			File uplusDir = new File(Environment.getExternalStorageDirectory()
					+ "/uplus/images/");
			if (uplusDir.exists()) {
				size += getTotalSizeOfFilesInDir(uplusDir);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// 单位：M
		return size / 1000 / 1000;
	}

	/**
	 * 遍历 file下所有文件， 相当于 du -sh 命令 linux上一样
	 */
	private long getTotalSizeOfFilesInDir(final File file) {
		// Recurses depth first; a path that is not a file and whose listFiles returns null, such
		// as a missing or unreadable directory, counts as 0.
		if (file.isFile())
			return file.length();
		final File[] children = file.listFiles();
		long total = 0;
		if (children != null)
			for (final File child : children)
				total += getTotalSizeOfFilesInDir(child);
		return total;
	}

	private void initHandler() {

		mHandler = new UplusHandler(this, dig) {
			@Override
			public void succ(Message msg) {
				TeacherBean_T teacher = SettingActivity.this.gapp.getTeacher();
				// Password, tid, rid and uid are blanked on the stored teacher, and it is saved
				// again before the alias is reset and the screen closes.
				teacher.setPassword("");
				teacher.setTid("");
				teacher.setUid(0);
				teacher.setRid("");
				SettingActivity.this.gapp.saveTeacher(teacher);
				setAlias();
				finish();
			}

			public void succ2(Message msg) {
				ToastUtil.showShort(SettingActivity.this, "缓存已清空");
				// The label is set straight to 0.0M instead of measuring the directories again.
				cacheSizeTV.setText("0.0M");
			}

			public void succ3(Message msg) {
				// Once more than three callbacks have arrived, the counter is reset and no request
				// is made; otherwise JPush is asked to set an empty alias with no tags and reports
				// back to mAliasCallback.
				if (retry > 3) {
					retry = 0;
				} else {
					JPushInterface.setAliasAndTags(getApplicationContext(), "",
							null, mAliasCallback);
				}
			}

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

	protected void setAlias() {
		mHandler.sendMessage(mHandler.obtainMessage(989));
	}

	private final TagAliasCallback mAliasCallback = new TagAliasCallback() {
		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			// Every callback, success or failure, counts toward retry.
			retry++;
			String logs;
			switch (code) {
			case 0:
				logs = "Set alias success";
				Log.i(TAG, logs);
				break;
			// Timeout code 6002 re-posts message 989 with the alias after 1000 * 60 = 60,000 ms
			// when a network is connected; without a network nothing is rescheduled.
			case 6002:
				logs = "Failed to set alias due to timeout.Try again after 60s.";
				Log.i(TAG, logs);

				// 延迟 60 秒来调用 Handler 设置别名
				if (JPushUtil.isConnected(getApplicationContext())) {
					mHandler.sendMessageDelayed(
							mHandler.obtainMessage(989, alias),
							1000 * 60);
				} else {
					Log.i(TAG, "No network");
				}
				break;

			default:
				logs = "Failed with errorCode = " + code;
				Log.e(TAG, logs);
			}
		}
	};

	private void initView() {

		RL_modify_cellphone = (RelativeLayout) findViewById(R.id.rl_modify_cellphone);
		RL_modify_psw = (RelativeLayout) findViewById(R.id.rl_modify_psw);
		RL_clear_cache = (RelativeLayout) findViewById(R.id.RL_clear_cache);
		RL_about_us = (RelativeLayout) findViewById(R.id.RL_about_us);
		btn_logout = (Button) findViewById(R.id.logoutBtn);
		checkUpdateRL = (RelativeLayout) findViewById(R.id.checkUpdateRL);

		if (gapp.getRid() == null || gapp.getRid().equals("")) {
			btn_logout.setVisibility(View.GONE);
		}

		RL_modify_cellphone.setOnClickListener(this);
		RL_modify_psw.setOnClickListener(this);
		RL_clear_cache.setOnClickListener(this);
		RL_about_us.setOnClickListener(this);
		checkUpdateRL.setOnClickListener(this);

	}

	private void checkNewApp(boolean isActive) {
		UpdateManager updateManager = new UpdateManager(this, isActive);
		updateManager.checkUpdate();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_modify_cellphone:
			// 修改手机号
			ModifyCellphone();
			break;
		case R.id.rl_modify_psw:
			// 修改密码
			ModifyPsw();
			break;
		case R.id.RL_clear_cache:
			// 清除缓存
			ClearCache();
			break;
		case R.id.RL_about_us:
			// 关于我们
			AboutUs();
			break;
		case R.id.checkUpdateRL:
			// 检测更新
			checkNewApp(true);
			break;

		default:
			break;
		}
	}

	private void ModifyPsw() {
		Intent intent = new Intent(this, User_ModifyPwdActivity.class);
		startActivity(intent);
	}

	private void ModifyCellphone() {
		Intent intent = new Intent(this, User_ModifyPhoneActivity.class);
		startActivity(intent);
	}

	/**
	 * Deletes children depth first and then the directory itself; the first child that fails
	 * aborts with false, and a null list() result throws inside the try and also yields false.
	 */
	private boolean deleteDir(File dir) {
		boolean result = false;
		try {
			if (dir.isDirectory()) {
				String[] children = dir.list();
				for (int i = 0; i < children.length; i++) {
					boolean success = deleteDir(new File(dir, children[i]));
					if (!success) {
						return false;
					}
				}
			}

			result = dir.delete();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	private void showDialog() {
		callUsDig = new DialogCallUs(this);
		callUsDig.setShowProperties("退出登录", "您确定要退出吗？", "确定", "取消");

		callUsDig.setOnPositiveListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The network call runs on its own thread; the dialog is dismissed at once without
				// waiting for the result.
				new Thread(new OutThread()).start();
				callUsDig.dismiss();
			}
		});
		callUsDig.setOnNegativeListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				callUsDig.dismiss();

			}
		});
		callUsDig.show();
	}

	private void AboutUs() {
		Intent intent = new Intent(this, AboutUsActivity.class);
		intent.putExtra("version", version_info);
		startActivity(intent);
	}

	private void ClearCache() {
		dig.show();
		// Both trees, their root directories included, are deleted off the UI thread; 988 is sent
		// whatever deleteDir returns, so the label reads 0.0M even after a partial delete.
		new Thread() {
			public void run() {
				try {
					deleteDir(StorageUtils.getCacheDirectory(SettingActivity.this));
					deleteDir(new File(Environment
							.getExternalStorageDirectory()
							+ "/uplus/images/"));
					mHandler.sendEmptyMessage(988);
				} catch (Exception e) {
					e.printStackTrace();
				}
			};
		}.start();

	}

	public void logout(View view) {
		showDialog();
	}

	class OutThread implements Runnable {

		@Override
		public void run() {
			String result = null;
			try {
				List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
				params.add(new BasicNameValuePair("rid", gapp.getRid()));

				List<BasicHeaderElement> header = new ArrayList<BasicHeaderElement>();
				// Each stored header entry is copied into a BasicHeaderElement and sent with the
				// request.
				if (gapp.getHeaderMap() != null) {
					Map<String, String> map = gapp.getHeaderMap();
					Set<Map.Entry<String, String>> entrySet = map.entrySet();
					for (Map.Entry<String, String> entry : entrySet) {
						header.add(new BasicHeaderElement(entry.getKey(), entry
								.getValue()));
					}
				}
				LogUtil.webLog(TAG, URL_LOGIN_OUT, params);
				result = HttpUtil.post(URL_LOGIN_OUT, params, header,
						SettingActivity.this);
				LogUtil.webLog(TAG, URL_LOGIN_OUT, result);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// A null, empty or unparseable reply still sends message 0, so local logout goes
				// ahead when the server fails; a parseable reply without status sends nothing.
				if (result != null && !result.equals("")) {
					try {
						JSONObject jo = new JSONObject(result);
						if (jo.has("status")) {
							Message msg = new Message();
							msg.what = 0;
							msg.obj = result;
							mHandler.sendMessage(msg);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						mHandler.sendEmptyMessage(0);
					}
				} else {
					mHandler.sendEmptyMessage(0);
				}
			}
		}
	}
}
