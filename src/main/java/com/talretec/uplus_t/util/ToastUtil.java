/*
 * Shows a long or short Android toast with the given text, and does nothing when the context is
 * null.
 */
package com.talretec.uplus_t.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

	public static void showLong(Context mCnt,String info){
		if(mCnt!=null){
			Toast.makeText(mCnt, info, Toast.LENGTH_LONG).show();
		}
	}
	
	public static void showShort(Context mCnt,String info){
		if(mCnt!=null){
			Toast.makeText(mCnt, info, Toast.LENGTH_SHORT).show();
		}
	}
}
