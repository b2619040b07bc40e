/*
 * Holds device and app values, named as an HTTP header, that the constructor takes in one call and
 * logs through LogUtil. Each field then has a plain getter and setter. rid starts as an empty
 * string rather than null, and lngLat starts at a fixed pair rather than a measured position.
 */
package com.talretec.uplus_t.model;

import com.talretec.uplus_t.util.LogUtil;

public class HttpHeaderBean {
	private String rid = "";
	private String machineCode;
	private String screenSize;
	private String packageName;
	private String appVersion;
	private String deviceType;
	private String osVersion;
	private String lngLat;
	private String downloadChannel;

	/**
	 * Arguments come in the order package, version, channel, screen size, machine code, device
	 * type, OS version, which differs from the field order, so callers must match them by
	 * position.
	 */
	public HttpHeaderBean(String _packageName, String _appVersion,String _downloadChannel, String _screenSize,
			String _imei, String _deviceType, String _osVersion) {
		machineCode = _imei;
		screenSize = _screenSize;
		packageName = _packageName;
		appVersion = _appVersion;
		downloadChannel = _downloadChannel;
		
		// Every instance starts at this same fixed pair, and only setLngLat changes it.
		lngLat = "120.000_30.000";
		deviceType = _deviceType;
		osVersion = _osVersion;
		
		// Logs the seven arguments joined by hyphens, in the order the label names them.
		LogUtil.i("HttpHeaderBean", "machineCode-screenSize-packageName-appVersion-downloadChannel-deviceType-osVersion:"
				+ _imei + "-" + _screenSize + "-" + _packageName + "-" + _appVersion + "-" + _downloadChannel + "-"
				+ _deviceType + "-" + _osVersion);
	}

	public String getRid() {
		return rid;
	}

	public void setRid(String rid) {
		this.rid = rid;
	}

	public String getMachineCode() {
		return machineCode;
	}

	public void setMachineCode(String machineCode) {
		this.machineCode = machineCode;
	}

	public String getScreenSize() {
		return screenSize;
	}

	public void setScreenSize(String screenSize) {
		this.screenSize = screenSize;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getAppVersion() {
		return appVersion;
	}

	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	public String getDeviceType() {
		return deviceType;
	}

	public void setDeviceType(String deviceType) {
		this.deviceType = deviceType;
	}

	public String getOsVersion() {
		return osVersion;
	}

	public void setOsVersion(String osVersion) {
		this.osVersion = osVersion;
	}

	public String getLngLat() {
		return lngLat;
	}

	public void setLngLat(String lngLat) {
		this.lngLat = lngLat;
	}

	public String getDownloadChannel() {
		return downloadChannel;
	}

	public void setDownloadChannel(String downloadChannel) {
		this.downloadChannel = downloadChannel;
	}

}
