/*
 * Checks the server for the newest app version and, when it is newer than the installed one,
 * offers to download it. checkUpdate optionally shows a progress dialog. A background thread then
 * sends a GET with filter=newest and type=1 plus the shared headers. It posts the reply's status
 * as Message.what, or -4 for an empty reply or -7 for bad JSON, to the handler built in the
 * constructor. That handler's succ dismisses the progress dialog, reads the version, compares it
 * through hasNewApp and shows a notice dialog whose positive button starts UpdateService with the
 * download URL.
 */
package com.talretec.uplus_t.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.talretec.uplus_t.Constants;
import com.talretec.uplus_t.GlobalApplication;
import com.talretec.uplus_t.UpdateService;
import com.talretec.uplus_t.UplusHandler;
import com.talretec.uplus_t.model.VersionBean;
import com.talretec.uplus_t.view.DialogCallUs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.http.message.BasicHeaderElement;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdateManager {
	private static final String TAG = "UpdateManager";

	private static final int MSG_WHAT_HAS_NEW = 1000;
	private static final int MSG_WHAT_NO_NEW = 1001;

	private UplusHandler mHandler;
	private ProgressDialog mypDialog;
	private Context mContext;
	private String action;
	private DialogCallUs callUsDig = null;

	private GlobalApplication gapp = null;

	/**
	 * When true, checkUpdate shows a progress dialog and succ toasts when no update exists; when
	 * false, only an available update is shown.
	 */
	private boolean isShowDig = false;
	private String downloadUrl = null;
	private String updateContent = null;
	/**
	 * Read when the notice dialog is built, so setNegativeBtnVisibility and
	 * setCanceledOutSideTouch must be called before a reply arrives.
	 */
	private boolean mShowNegativeBtn = true;
	private boolean mCanceledOutSideTouch = true;
	private static final String URL_VERSION = Constants.API_URL + "/version";
	/**
	 * Stays null when isShowDig is false, hence the null check before dismissing.
	 */
	private ProgressDialog dialog;

	public UpdateManager(Context context, boolean isShowDig) {
		mHandler = new UplusHandler(this.mContext, mypDialog) {

			@Override
			public void succ3(Message msg) {

			}

			@Override
			public void succ2(Message msg) {

			}

			@Override
			public void succ(Message msg) {
				if (dialog != null) {
					dialog.dismiss();
				}
				try {
					// The reply's "version" field holds JSON text that is parsed into VersionBean;
					// any failure here, such as a missing key, ends in the long failure toast.
					String result = new JSONObject(msg.obj.toString())
							.getString("version");
					VersionBean version = JSON.parseObject(result,
							VersionBean.class);
					String current_version = getVersionName(mContext);

					if (hasNewApp(version.getVersionName(), current_version)) {
						downloadUrl = version.getUrl();
						updateContent = version.getUpdateContent();

						showNoticeDialog(updateContent, downloadUrl);
					} else if (isShowDig) {
						Toast.makeText(mContext, "已经是最新版", Toast.LENGTH_SHORT)
								.show();
					}
				} catch (Exception e) {
					ToastUtil.showLong(mContext, "更新失败，请稍候再试......");
				}

			}

			@Override
			public void relogin(Message msg) {

			}

			@Override
			public void otherBis(Message msg) {

			}

			@Override
			public void succ_pn(Message msg) {

			}
		};
		this.mContext = context;
		this.isShowDig = isShowDig;
		this.gapp = (GlobalApplication) context.getApplicationContext();
		this.mypDialog = new ProgressDialog(context);
	}

	// compares version names part by part, each dot-separated part as an integer
	private boolean hasNewApp(String newVersionName, String currVersionName) {
		boolean hasNewApp = false;
		if (newVersionName != null) {
			LogUtil.i(TAG, "newVersionName=" + newVersionName);
		}
		if (currVersionName != null) {
			// Keeps only the text after the last underscore: "x_2.1" becomes "2.1"; without an
			// underscore lastIndexOf gives -1, so the whole name is kept.
			currVersionName = currVersionName.substring(currVersionName
					.lastIndexOf("_") + 1);
			LogUtil.i(TAG, "currVersionName=" + currVersionName);
		}
		try {
			if (newVersionName != null && currVersionName != null) {
				String[] newParts = newVersionName.split("\\.");
				String[] currParts = currVersionName.split("\\.");
				// The first differing part decides and missing parts count as 0: "1.10" against
				// "1.9" is newer because 10 > 9, while "1.2" against "1.2.0" is not.
				for (int i = 0; i < Math.max(newParts.length, currParts.length); i++) {
					// Integer.valueOf throws on a non-numeric or empty part, as for an empty
					// installed name; this can only happen before a difference is found, so the
					// catch leaves the result false.
					int newInt = i < newParts.length ? Integer.valueOf(newParts[i]) : 0;
					int currInt = i < currParts.length ? Integer.valueOf(currParts[i]) : 0;
					if (newInt != currInt) {
						hasNewApp = newInt > currInt;
						break;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return hasNewApp;
	}

	public void checkUpdate() {
		if (isShowDig) {
			showDialog();
		}
		// The request runs off the calling thread; results come back only as messages to mHandler.
		new Thread() {

			@Override
			public void run() {
				String result = null;
				try {
					List<BasicHeaderElement> header = new ArrayList<BasicHeaderElement>();
					if (gapp.getHeaderMap() != null) {
						Map<String, String> map = gapp.getHeaderMap();
						Iterator<Entry<String, String>> iter = map.entrySet()
								.iterator();
						while (iter.hasNext()) {
							Map.Entry<String, String> entry = iter.next();
							header.add(new BasicHeaderElement(entry.getKey(),
									entry.getValue()));
						}
					}
					Map<String, String> params = new HashMap<String, String>();
					params.put("filter", "newest");
					params.put("type", "1");
					result = HttpUtil.get(URL_VERSION, params, header, mContext);
					LogUtil.webLog(TAG, URL_VERSION, result);
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (result != null && !result.equals("")) {
						try {
							JSONObject jo = new JSONObject(result);
							// A reply without status posts nothing.
							if (jo.has("status")) {
								Message msg = new Message();
								msg.what = jo.getInt("status");
								msg.obj = result;
								mHandler.sendMessage(msg);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							mHandler.sendEmptyMessage(-7);
						}
					} else {
						mHandler.sendEmptyMessage(-4);
					}
				}
			}
		}.start();
	}

	private void showDialog() {
		// Below API 11 a default-styled dialog is used; from 11 on, the Holo light panel theme,
		// which that level introduced.
		if (MobileState.getAndroidSDKVersion() < 11) {
			dialog = new ProgressDialog(mContext);
			dialog.setMessage("正在检查更新...");
			dialog.setIndeterminate(true);
			dialog.setCancelable(true);
			dialog.show();
		} else {
			dialog = new ProgressDialog(mContext,
					android.R.style.Theme_Holo_Light_Panel);
			dialog.setMessage("正在检查更新...");
			dialog.setIndeterminate(true);
			dialog.setCancelable(true);
			dialog.show();
		}
	}

	private void showNoticeDialog(String dialogContent,
			final String downloadUrl) {
		callUsDig = new DialogCallUs(mContext);
		callUsDig.setShowProperties("版本更新", dialogContent, "立即更新", "以后再说");
		callUsDig.showNegativeBtn(mShowNegativeBtn);
		callUsDig.setCanceledOnTouchOutside(mCanceledOutSideTouch);
		callUsDig.setCancelable(false);
		callUsDig.setOnPositiveListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, UpdateService.class);
				// Passes the URL captured by this listener to UpdateService as the "downloadUrl"
				// extra.
				intent.putExtra("downloadUrl", downloadUrl);
				mContext.startService(intent);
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

	/**
	 * Looks up the hard-coded package name and returns 0 if it is not found.
	 */
	private int getVersionCode(Context context) {
		int versionCode = 0;
		try {
			versionCode = context.getPackageManager().getPackageInfo(
					"com.talretec.uplus_t", 0).versionCode;

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	/**
	 * Returns an empty string if the package is not found, which hasNewApp then treats as no
	 * update.
	 */
	private String getVersionName(Context context) {
		String versionName = "";
		try {
			versionName = context.getPackageManager().getPackageInfo(
					"com.talretec.uplus_t", 0).versionName;

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}


	/**
	 * False when there is no active network, otherwise that network's availability.
	 */
	public boolean getNetStat() {
		boolean netStatus = false;
		ConnectivityManager cwjManager = (ConnectivityManager) mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cwjManager.getActiveNetworkInfo() != null) {
			netStatus = cwjManager.getActiveNetworkInfo().isAvailable();
		}
		return netStatus;
	}

	public void setNegativeBtnVisibility(boolean show) {
		mShowNegativeBtn = show;
	}

	public void setCanceledOutSideTouch(boolean can) {
		mCanceledOutSideTouch = can;
	}
}
