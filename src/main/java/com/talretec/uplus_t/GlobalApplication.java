/*
 * Holds process-wide session state: the logged-in teacher's rid, uid and tid, the last location, a
 * map of request headers and two HTTP clients. onCreate builds the header map first, then loads a
 * teacher saved in SharedPreferences and starts a background login with its credentials. A
 * successful reply goes through saveTeacher, which refreshes the fields, the uid header and the
 * stored copy, and then through setAlias, which drives JPush alias registration via mHandler and
 * mAliasCallback. A failed reply clears the session fields. Other code reaches the instance
 * through the static mGapp.
 */
package com.talretec.uplus_t;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Message;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.model.LatLng;
import com.talretec.uplus_t.model.TeacherBean_T;
import com.talretec.uplus_t.util.CrashHandler;
import com.talretec.uplus_t.util.DensityUtil;
import com.talretec.uplus_t.util.HttpUtil;
import com.talretec.uplus_t.util.JPushUtil;
import com.talretec.uplus_t.util.LogUtil;
import com.talretec.uplus_t.util.MD5Util;
import com.talretec.uplus_t.util.MobileState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.client.HttpClient;
import org.apache.http.message.BasicHeaderElement;
import org.apache.http.message.BasicNameValuePair;

public class GlobalApplication extends Application {
	private static final String TAG = "GlobalApplication";
	
	/**
	 * Default headers copied into every login request. The map is built once in onCreate and then
	 * changed in place for uid and lngLat, so getHeaderMap hands out the live map.
	 */
	private Map<String, String> headerMap = null;

	private LatLng lastLatLng = null;
	
	private String rid = null;
	private int uid = 0;
	private String tid = null;
	
	/**
	 * Set in onCreate before anything else runs; getTeacher and saveTeacher read preferences
	 * through it, so they rely on onCreate having run.
	 */
	static GlobalApplication mGapp;
	private UplusHandler mHandler = null;
	
	
	/**
	 * Counts JPush alias callbacks. Once it passes 3, the next alias message in mHandler resets it
	 * to 0 instead of calling JPush.
	 */
	private int retry = 0;
	private String oldFirstWord = "";

	private HttpClient[] httpConnPool = null;
	
	@Override
	public void onCreate() {
		super.onCreate();

		/** 崩溃日志*/
		CrashHandler catchHandler = CrashHandler.getInstance();
	    // Registered before any other setup in onCreate.
	    catchHandler.init(getApplicationContext());
	    
		mGapp = this;
		initHandler();
		
		// The headers are built before initPrefandAutoLogin because autoLogin copies this map on
		// its worker thread. uid is still 0 here, so the first login sends uid "0" until
		// saveTeacher rewrites it.
		if (headerMap == null) {
			headerMap = new HashMap<String, String>();
			headerMap.put("uid", uid+"");
			headerMap.put("machineCode", MobileState.getIMEI(mGapp) == null ?"":MobileState.getIMEI(mGapp));
			headerMap.put("screenSize", DensityUtil.getScreenSize(mGapp));
			headerMap.put("packageName", MobileState.getPackageName(mGapp, "com.talretec.uplus_t"));
			headerMap.put("appVersion", MobileState.getAppVersionName(mGapp, "com.talretec.uplus_t"));
			headerMap.put("deviceType", MobileState.getPhoneMODEL());
			headerMap.put("osVersion", MobileState.getSDKVersionRelease());
			// With no location a fixed default pair is used; the format is longitude, an
			// underscore, then latitude, the same one setLastLatLng writes.
			String ll = lastLatLng == null? "120.000000_30.000000" :  lastLatLng.longitude + "_" + lastLatLng.latitude;
			headerMap.put("lngLat", ll);
			headerMap.put("downloadChannel", "xiaomi");
			headerMap.put("Connection", "keepalive");
			
		}
		
		this.initPrefandAutoLogin();
		
		// Two clients are made by HttpUtil and kept for callers of getHttpConnPool.
		httpConnPool = new HttpClient[2];
		for(int i = 0; i < 2; i++){
			httpConnPool[i] = HttpUtil.getNewHttpClient(mGapp);
		}
		setHttpConnPool(httpConnPool);

	}
	
	private void initJpush(){
        JPushInterface.setDebugMode(true);
        JPushInterface.init(mGapp);
	}
	
	public LatLng getLastLatLng() {
		return lastLatLng;
	}

	/**
	 * Keeps the lngLat header in step with the location; a null location leaves the old header
	 * value. It writes to headerMap, so it needs onCreate to have built the map.
	 */
	public void setLastLatLng(LatLng _lastLatLng) {
		this.lastLatLng = _lastLatLng;
		if(lastLatLng != null){
			String ll = lastLatLng.longitude  + "_" + lastLatLng.latitude;
			headerMap.put("lngLat", ll);
		}
		
	}

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public Map<String, String> getHeaderMap() {
		return headerMap;
	}

	public void setHeaderMap(Map<String, String> headerMap) {
		this.headerMap = headerMap;
	}
	
	@Override
	public void onTerminate() {
		super.onTerminate();
	}

	public String getRid() {
		return rid;
	}

	public void setRid(String rid) {
		this.rid = rid;
	}
	
	/**
	 * 初始化偏好设置和自动登录
	 */
	private void initPrefandAutoLogin(){

		// Runs only when no rid is held yet. A stored teacher must have rid, login name and
		// password. Its ids are copied in at once, so requests made before the login reply already
		// carry them.
		if(rid == null || rid.equals("")){
			TeacherBean_T teacher = getTeacher();
			if(teacher !=null && teacher.getRid()!=null && teacher.getLoginName()!=null && teacher.getPassword()!=null){
				
				rid = teacher.getRid();
				
				uid = teacher.getUid();
				tid = teacher.getTid();
				
				this.autoLogin(teacher.getLoginName(), teacher.getPassword());
			}
		}
	}
	
	//------------------自动登录-------------------------
	/**
	 * 自动登录服务器
	 * @param _loginName
	 * @param _password
	 * @return
	 */
	private boolean autoLogin(final String _loginName,final String _password){
		// Returns true as soon as the thread starts, before the server answers; the outcome shows
		// only in the changed fields and preferences.
		LogUtil.i("gApp", "自动登录begin");
		new Thread(){
			public void run() {
				String result = null;
				try{
					List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
					params.add(new BasicNameValuePair("loginName",_loginName));
					// The stored password is plain text and is hashed with MD5Util.md5 only for
					// the request.
					params.add(new BasicNameValuePair("password",MD5Util.md5(_password)));
					
					
					List<BasicHeaderElement> header = new ArrayList<BasicHeaderElement>();
					if(headerMap !=null){
						for(Map.Entry<String, String> h : headerMap.entrySet()){
							header.add(new BasicHeaderElement(h.getKey(), h.getValue()));
						}
					}
					
					
					result = HttpUtil.post(Constants.API_URL+"/t/login/in", params, header,mGapp);
					LogUtil.webLog("GlobalApplication", "/t/login/in", result);
				}catch(Exception e){
					e.printStackTrace();
				}finally{
					// Parsing sits in finally, so it runs whether the post finished or threw; a
					// thrown post leaves result null and nothing changes.
					if(result !=null && !result.equals("")){
						try {
							JSONObject jo = JSONObject.parseObject(result);
							// Status 0 counts as success. A missing status key or any other value
							// takes the else branch and ends the session.
							if(jo.containsKey("status") && jo.getInteger("status") == 0){
								TeacherBean_T teacher ;
								// When a teacher object is present, the reply's top-level rid is
								// copied onto it. Otherwise a bare bean carries only the rid, and
								// its uid and tid keep the TeacherBean_T defaults.
								if(jo.containsKey("teacher")){
									teacher = JSONObject.parseObject(jo.getJSONObject("teacher").toString(), TeacherBean_T.class);
									if(teacher !=null){
										teacher.setRid(jo.getString("rid"));
									}
								}else{
									teacher = new TeacherBean_T();
									
									try{
										if(jo.containsKey("rid")){
											teacher.setRid(jo.getString("rid"));
										}
									}catch(Exception e ){
										
									}
								}
								// The plain credentials are stored back so that the next launch
								// can log in again.
								teacher.setLoginName(_loginName);
								teacher.setPassword(_password);
								
								saveTeacher(teacher);
								setAlias();
								LogUtil.i("gApp","自动登录 finished");
							}else{
								GlobalApplication.this.rid = null;
								GlobalApplication.this.uid = 0;
								GlobalApplication.this.tid = null;
								
								// Also resets the uid header, so later requests do not send the
								// dropped uid.
								GlobalApplication.this.headerMap.put("uid", "0");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			};
		}.start();
		
		
		return true;
		
	}
	//------------------自动登录--end------------------------
	
	
	public TeacherBean_T getTeacher() {
		TeacherBean_T teacher = null;
		// Yields null when nothing is stored under teacher_sp in baseInfo.
		SharedPreferences sp = mGapp.getSharedPreferences("baseInfo", Context.MODE_PRIVATE);
		String user_sp = sp.getString("teacher_sp", null);
		if(user_sp != null){
			teacher = JSONObject.parseObject(user_sp, TeacherBean_T.class);
		}
		return teacher;
	}
	
	public void saveTeacher(TeacherBean_T teacher){
		// A null teacher is ignored. commit stores the JSON under teacher_sp, the key getTeacher
		// reads on the next launch.
		if(teacher !=null){
			this.tid = teacher.getTid(); 
			this.rid = teacher.getRid();
			this.uid = teacher.getUid();
			
			this.setTid(teacher.getTid());
			this.setRid(teacher.getRid());
			this.setUid(teacher.getUid());
			
			//修改全局header中的uid
			this.headerMap.put("uid", this.uid +"");
			
			SharedPreferences sp = mGapp.getSharedPreferences("baseInfo", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			editor.putString("teacher_sp", JSONObject.toJSONString(teacher));
			editor.commit();
		}
	}

	//JPush 别名设置
	 private void initHandler() {
		 mHandler = new UplusHandler(this,null) {

				@Override
				public void succ(Message msg) {
					// Starting from 0, each callback raises retry, so after four attempts the
					// fifth message only resets the counter. A run of timeouts therefore makes at
					// most four calls.
					if (retry > 3) {
						retry = 0;
					} else {
						LogUtil.i(TAG, "tid = " + tid);
						 
						if("beta".equals("beta")){
							// The alias is a prefix plus tid as read when the message is handled,
							// so it uses the tid current at that moment.
							JPushInterface.setAliasAndTags(getApplicationContext(),"P_"+ tid, null, mAliasCallback);
						}else{
							JPushInterface.setAliasAndTags(getApplicationContext(),"T_"+ tid, null, mAliasCallback);
						}
					}
				}
 
				@Override
				public void succ2(Message msg) {}

				@Override
				public void succ3(Message msg) {}

				@Override
				public void succ_pn(Message msg) {}

				@Override
				public void relogin(Message msg) {}

				@Override
				public void otherBis(Message msg) {}
			};
	}
	
	protected void setAlias() {
		// Posts a message with what 0 to mHandler; the timeout branch of mAliasCallback reposts
		// the same code.
		mHandler.sendMessage(mHandler.obtainMessage(0));
	}
	
	private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

		@Override
		public void gotResult(int code, String alias, Set<String> tags) {

			// Counted on every result, success included, so the cap checked in mHandler covers all
			// calls.
			retry++;

			String logs;
			switch (code) {
			case 0:
				logs = "Set alias success";
				Log.i(TAG, logs);
				break;

			// On this timeout code the message is reposted after 60000 ms if JPushUtil reports a
			// connection; otherwise there is no retry.
			case 6002:
				logs = "Failed to set alias due to timeout." + "Try again after 60s.";
				Log.i(TAG, logs);
				if (JPushUtil.isConnected(getApplicationContext())) {
					mHandler.sendMessageDelayed(mHandler.obtainMessage(0, alias), 1000 * 60);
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
	public String getTid() {
		return tid;
	}

	public void setTid(String tid) {
		this.tid = tid;
	}

	public String getOldFirstWord() {
		return oldFirstWord;
	}

	public void setOldFirstWord(String oldFirstWord) {
		this.oldFirstWord = oldFirstWord;
	}

	public HttpClient[] getHttpConnPool() {
		return httpConnPool;
	}

	public void setHttpConnPool(HttpClient[] httpConnPool) {
		this.httpConnPool = httpConnPool;
	}
}
