/*
 * Converts JSON strings parsed with fastjson into teaching-time beans, a map of address options,
 * and lesson-count limits. getTeachTimeList walks "lessonType", turns each entry's "text" into
 * type code 1, 2 or 3, and reads "times" as nested arrays for type 1 or a flat array otherwise,
 * building TeachTime_DayBean maps keyed from 1. Flags count as true only when their string value
 * is "1". Blank input or any exception yields null from the two collection methods and 0 from
 * getBuyLessonLimit.
 */
package com.talretec.uplus_t.util;

import android.annotation.SuppressLint;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.talretec.uplus_t.model.TeachTimeBean;
import com.talretec.uplus_t.model.TeachTime_DayBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Json2BeanUtil {

	@SuppressLint("UseSparseArrays")
	public static List<TeachTimeBean> getTeachTimeList(String jsonStr){
		List<TeachTimeBean> lstBean = new ArrayList<>();
		if(jsonStr==null||jsonStr.equals("")){
			// Null marks missing input, while valid JSON without "lessonType" or with an empty
			// array returns an empty list.
			lstBean = null;
		}else{
			try{
				JSONObject jo = JSONObject.parseObject(jsonStr);
				if(jo.containsKey("lessonType")){
					JSONArray ja = jo.getJSONArray("lessonType");
					if(ja != null && ja.size() > 0){
						for(int i = 0; i < ja.size(); i++){
							JSONObject joType = ja.getJSONObject(i);
							TeachTimeBean ttBean = new TeachTimeBean();
							if(joType.containsKey("text")){
								// "每周上课" maps to 1, "每天上课" to 2, and any other text, null
								// included, to 3; without a "text" key the bean keeps its initial
								// type.
								if(joType.getString("text")!=null&&joType.getString("text").equals("每周上课")){
									ttBean.setTeachType(1);
								}else if("每天上课".equals(joType.getString("text"))){
									ttBean.setTeachType(2);
								}else{
									ttBean.setTeachType(3);
								}
							}
							if(joType.containsKey("show")){
								if(joType.getString("show") != null && joType.getString("show").equals("1")){
									ttBean.setShow(true);
								}else{
									ttBean.setShow(false);
								}
							}
							if(joType.containsKey("status")){
								if(joType.getString("status") != null && joType.getString("status").equals("1"))
									ttBean.setSupport(true);
								else ttBean.setSupport(false);
							}
							List<Map<Integer, TeachTime_DayBean>> lstMapTime = new ArrayList<Map<Integer,TeachTime_DayBean>>();
							// Type 1 reads "times" as an array of arrays and adds one map per
							// inner array; every other type reads one flat array into a single
							// map.
							if(ttBean.getTeachType() == 1){
								if(joType.containsKey("times")){
									JSONArray ja_t = joType.getJSONArray("times");
									if(ja_t != null && ja_t.size() > 0){
										for(int j = 0; j < ja_t.size(); j++){
											JSONArray ja_t2 = ja_t.getJSONArray(j);
											Map<Integer,TeachTime_DayBean> mapTimeDay = new HashMap<Integer, TeachTime_DayBean>();
											// A null or empty inner array still adds an empty map,
											// so positions in lstMapTime stay aligned with the
											// entries of "times".
											if(ja_t2 != null && ja_t2.size() > 0){
												for(int k = 0; k < ja_t2.size(); k++){
													JSONObject jo_t2 = ja_t2.getJSONObject(k);
													TeachTime_DayBean bean = new TeachTime_DayBean(jo_t2.getString("status")!=null&&jo_t2.getString("status").equals("1"), jo_t2.getString("value"));
													// Keys are 1-based positions within the inner array,
													// so the first slot is key 1.
													mapTimeDay.put(k+1, bean);
												}
											}
											lstMapTime.add(mapTimeDay);
										}
									}
								}
							}else{
								if(joType.containsKey("times")){
									JSONArray ja_t = joType.getJSONArray("times");
									if(ja_t != null && ja_t.size() > 0){
										Map<Integer,TeachTime_DayBean> mapTimeDay = new HashMap<Integer, TeachTime_DayBean>();
										for(int j = 0; j < ja_t.size(); j++){
											JSONObject jo_tt = ja_t.getJSONObject(j);
											TeachTime_DayBean bean = new TeachTime_DayBean(jo_tt.getString("status")!=null&&jo_tt.getString("status").equals("1"), jo_tt.getString("value"));
											mapTimeDay.put(j+1, bean);
										}
										// In the flat branch lstMapTime holds at most one map, and
										// none when "times" is absent or empty.
										lstMapTime.add(mapTimeDay);
									}
								}
							}
							ttBean.setTimeList(lstMapTime);
							lstBean.add(ttBean);
						}
					}

				}
			}catch (Exception e) {
				e.printStackTrace();
				// Any failure mid-parse discards the beans already built and returns null instead
				// of a partial list.
				lstBean = null;
			}
		}
		return lstBean;
	}

	public static Map<String,Boolean> getSupportAddrs(String jsonStr){
		Map<String,Boolean> mapAddr = null;
		if(jsonStr == null || jsonStr.equals("")){
			mapAddr = null;
		}else{
			try {
				JSONObject jo = JSONObject.parseObject(jsonStr);
				// Created after parsing succeeds, so valid JSON without "type" gives an empty map
				// rather than null.
				mapAddr  = new HashMap<String, Boolean>();
				if(jo.containsKey("type")){
					JSONArray ja = jo.getJSONArray("type");
					if(ja != null && ja.size() > 0){
						for(int i = 0; i < ja.size(); i++){
							JSONObject jo_t = ja.getJSONObject(i);
							// Entries sharing the same "text" overwrite each other, leaving the
							// last one's flag.
							mapAddr.put(jo_t.getString("text"), jo_t.getString("value") != null && jo_t.getString("value").equals("1"));
						}
					}
				}
				// The map's string is built even though LogUtil.i, as shown, discards it.
				LogUtil.i("TeacherFreeTime", "map data:"+mapAddr.toString());
			}catch (Exception e) {
				e.printStackTrace();
				mapAddr = null;
			}
		}
		return mapAddr;
	}

	/**
	 * 获取购买课时信息
	 * @param jsonStr 课时限制的json字符串
	 * @param flag 0代表最小,1代表默认,其他代表最大
	 * @return 对应的课时数，取不到时为0
	 */
	public static int getBuyLessonLimit(String jsonStr,int flag){
		int iRet = 0;
		if(jsonStr == null||jsonStr.equals("")){
			iRet = 0;
		}else{
			try{
				JSONObject jo = JSONObject.parseObject(jsonStr);
				// flag 0 reads "minLesson", 1 reads "defaultLesson", and any other value, e.g. 2
				// or -1, reads "maxLesson"; a missing key leaves 0.
				if(flag==0){
					if(jo.containsKey("minLesson"))
						iRet = jo.getInteger("minLesson");
				}else if(flag == 1){
					if(jo.containsKey("defaultLesson"))
						iRet = jo.getInteger("defaultLesson");
				}else {
					if(jo.containsKey("maxLesson"))
						iRet = jo.getInteger("maxLesson");
				}

			}catch (Exception e) {
				// Catches invalid JSON and a JSON null under the chosen key, whose Integer
				// unboxing throws; both leave the result at 0.
				e.printStackTrace();
			}
		}
		return iRet;
	}
}
