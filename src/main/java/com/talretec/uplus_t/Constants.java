package com.talretec.uplus_t;

/**
 * 常量
 */
public class Constants {
	/** 接口地址 (the API stand-in in stubs/server listens here) */
	public static final String API_URL = "http://127.0.0.1:8090";
}
