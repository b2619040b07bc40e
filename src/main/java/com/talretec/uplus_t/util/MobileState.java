/*
 * Thin wrappers over the platform for network state, device id, package info and build data. Each
 * lookup turns a failure into a fixed fallback instead of throwing.
 */
package com.talretec.uplus_t.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;

/**
 * 手机状态：网络、设备、版本信息
 */
public class MobileState {

	public static boolean checkNetworking(Context context) {
		return HttpUtil.isOpenNetwork(context);
	}

	/**
	 * Any exception, such as a missing telephony permission, gives null.
	 */
	public static String getIMEI(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			return tm.getDeviceId();
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Returns the name as the package manager stores it, or an empty string when no such package
	 * is installed; getAppVersionName below falls back the same way.
	 */
	public static String getPackageName(Context context, String packageName) {
		try {
			return context.getPackageManager().getPackageInfo(packageName, 0).packageName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	public static String getAppVersionName(Context context, String packageName) {
		try {
			return context.getPackageManager().getPackageInfo(packageName, 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/**
	 * 0 stands for a package that is not installed.
	 */
	public static int getAppVersionCode(Context context, String packageName) {
		try {
			return context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}

	public static String getPhoneMODEL() {
		return Build.MODEL;
	}

	public static String getSDKVersionRelease() {
		return Build.VERSION.RELEASE;
	}

	public static int getAndroidSDKVersion() {
		return Build.VERSION.SDK_INT;
	}
}
