/*
 * Logging entry points whose bodies are empty, so every call discards its arguments and produces
 * no output.
 */
package com.talretec.uplus_t.util;

public class LogUtil {

    public static void webLog(String type, String url, Object params){
    }
	
	public static void i(String tag , String content){
	}
	
	public static void d(String tag,String content){
	}
	
	public static void e(String tag,String content){
	}
	
	public static void v(String tag,String content){
	}
	
}
