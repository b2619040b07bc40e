/*
 * Reports whether a network is connected by delegating to HttpUtil.isOpenNetwork.
 */
package com.talretec.uplus_t.util;

import android.content.Context;

/**
 * 推送工具
 */
public class JPushUtil {

	public static boolean isConnected(Context context) {
		return HttpUtil.isOpenNetwork(context);
	}
}
