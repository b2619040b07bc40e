/*
 * Runs one HTTP request on a worker thread and reports the outcome to a UplusHandler as a Message.
 * run copies the application's shared header map into header elements, sends a POST through
 * HttpUtil when requestMethod is 1 or a GET otherwise, and times the call. Its finally block turns
 * the reply's JSON "status" into Message.what and remaps a zero status by pageThreadId. It then
 * pads short calls with a sleep and attaches the raw body as obj. setAnimLastMoreTime only has an
 * effect when it is called before start.
 */
package com.talretec.uplus_t.util;

import android.app.Dialog;
import android.content.Context;
import android.os.Message;
import android.view.View;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.talretec.uplus_t.GlobalApplication;
import com.talretec.uplus_t.UplusHandler;
import com.talretec.uplus_t.view.YsmsLoadingDig_Submit;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.http.message.BasicHeaderElement;

public class SubmitRequestThread extends Thread {

	/**
	 * 1 selects POST; every other value selects GET.
	 */
	private int requestMethod;
	private String url = null;
	private String logTag = null;
	/**
	 * Must be a List for POST and a Map<String, String> for GET; a wrong type throws inside run,
	 * is caught, and ends in message -4.
	 */
	private Object params = null;
	private UplusHandler mHandler = null;
	private Context mCnt = null;
	private GlobalApplication gapp = null;
	/**
	 * Sleep in milliseconds applied when the call took under 700 ms; 0 means 500.
	 */
	private int animLastMoreTime = 0;
	/**
	 * Passed to HttpUtil and used to remap a zero status; the value 1 keeps status 0 unchanged.
	 */
	private int pageThreadId = 1;

	public SubmitRequestThread(Context _mCnt, int _requestMethod, String _url,
			String _logTag, UplusHandler _uplusHandler, Object _params,
			int _pageThreadId) {
		this.requestMethod = _requestMethod;
		this.url = _url;
		this.logTag = _logTag;
		this.mHandler = _uplusHandler;
		this.params = _params;
		this.mCnt = _mCnt;
		// The context's application must be a GlobalApplication, or this cast throws in the
		// constructor.
		this.gapp = (GlobalApplication) _mCnt.getApplicationContext();
		this.pageThreadId = _pageThreadId;
	}

	public void showDig(Dialog progressDig, String showText) {
		if (progressDig != null) {
			if (progressDig instanceof YsmsLoadingDig_Submit) {
				((YsmsLoadingDig_Submit) progressDig).show();
			} else {
				progressDig.show();
			}
		}
	}

	public void setAnimLastMoreTime(int _animLastMoreTime) {
		this.animLastMoreTime = _animLastMoreTime;
	}

	public void showLoadingAnimPage(View loadingIn) {
		if (loadingIn != null) {
			ViewUtil.startLoadingAnim(loadingIn);
		}
	}

	public void run() {
		long threadExecuteTime = 0;
		String result = null;
		try {
			List<BasicHeaderElement> header = new ArrayList<BasicHeaderElement>();
			if (gapp.getHeaderMap() != null) {
				Map<String, String> map = gapp.getHeaderMap();
				Iterator<Entry<String, String>> iter = map.entrySet()
						.iterator();
				while (iter.hasNext()) {
					Map.Entry<String, String> entry = iter.next();
					header.add(new BasicHeaderElement(entry.getKey(), entry
							.getValue()));
				}
			}
			// The timing covers the request and its logging only, not the header copying above.
			threadExecuteTime=System.currentTimeMillis();
			if (requestMethod == 1) {
				LogUtil.webLog(logTag, url, params);
				result = HttpUtil.post(url, params == null ? null
						: (List) params, header, mCnt,pageThreadId);
				LogUtil.webLog(logTag, url, result);
			} else {
				LogUtil.webLog(logTag, url, params);
				result = HttpUtil.get(url, params == null ? null
						: (Map<String, String>) params, header, mCnt,pageThreadId);
				LogUtil.webLog(logTag, url, result);
			}
			threadExecuteTime=System.currentTimeMillis()-threadExecuteTime;
			LogUtil.i(logTag, "pageThreadId=" + pageThreadId + "的线程执行时间为："
					+ threadExecuteTime + "ms");
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs in finally so the handler always hears back, even when the request threw; a
			// null or empty body sends -4.
			if (result != null && !result.equals("")) {
				try {
					JSONObject jo = JSONObject.parseObject(result);
					// A reply without a status key sends no message at all.
					if (jo.containsKey("status")) {
						Message msg = new Message();
						msg.what = jo.getInteger("status");
						// Only status 0 is remapped: pageThreadId 2 gives 988, 3 gives 989, 4 or 5
						// give 990 with arg1 set to the id, and any other id keeps 0.
						if (msg.what == 0 && pageThreadId != 1) {
							if (pageThreadId == 2) {
								msg.what = 988;
							} else if (pageThreadId == 3) {
								msg.what = 989;
							}else if (pageThreadId == 4 || pageThreadId == 5) {
								msg.arg1 = pageThreadId;
								msg.what = 990;
							}else{
								msg.what=0;
							}
						}
						// keep the loading animation visible for a minimum time
						if(threadExecuteTime<700){
							try {
								// This blocks the worker, not the UI thread: a 300 ms call with no
								// custom time sleeps 500 ms, so the message arrives about 800 ms
								// after the request began.
								Thread.sleep(animLastMoreTime==0?500:animLastMoreTime);
								LogUtil.i("RequestThread","exeute time too short, i sleep 500ms");
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
						msg.obj = result;
						mHandler.sendMessage(msg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					// Unparsable JSON sends -7 instead of the status.
					mHandler.sendEmptyMessage(-7);
				}
			} else {
				mHandler.sendEmptyMessage(-4);
			}
		}
	}
}
