/*
 * Stateless helpers that turn names and server codes into display values. They give subject icons
 * and one-character abbreviations, grade indexes, lesson, order and attendance status texts, and a
 * count read from a JSON reply. Other helpers fill list-item views from score and evaluation beans
 * and join lesson beans into a JSON array string. refreshGradeTVsById calls getGradeId and
 * highlights the TextView at that index; the other methods stand alone.
 */
package com.talretec.uplus_t.util;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.talretec.uplus_t.R;
import com.talretec.uplus_t.model.EvaList;
import com.talretec.uplus_t.model.LessonReverseBean;
import com.talretec.uplus_t.model.ScoreDayLogBean;
import com.talretec.uplus_t.model.Subject;

import java.util.ArrayList;
import java.util.List;

/**
 * 公共工具类
 */
public class CommTools {

	
	/**********************************这里用于教育专用属性处理 Start*************************************/
	/**
	 * 根据名称，给课程添加IconId（图标）
	 * @param _list --- 课程列表
	 * @return
	 */
	public static List<Subject> setSubjectImgIdByNames(List<Subject> _list){
		//检测数据
		if(_list == null || _list.size() == 0)
			return _list;
		
		//遍历列表
		for(Subject s : _list){
			// Null, empty, 语文 and any unknown name all get icon 0, and 政治 and 社会 share icon 6.
			if(s.getSname() == null || s.getSname().equals("") || s.getSname().equals("语文"))
				s.setIconResId(R.drawable.ic_index_subject_0);
			else if(s.getSname().equals("数学"))
				s.setIconResId(R.drawable.ic_index_subject_1);
			else if(s.getSname().equals("英语"))
				s.setIconResId(R.drawable.ic_index_subject_2);
			else if(s.getSname().equals("物理"))
				s.setIconResId(R.drawable.ic_index_subject_3);
			else if(s.getSname().equals("化学"))
				s.setIconResId(R.drawable.ic_index_subject_4);
			else if(s.getSname().equals("生物"))
				s.setIconResId(R.drawable.ic_index_subject_5);
			else if(s.getSname().equals("政治"))
				s.setIconResId(R.drawable.ic_index_subject_6);
			else if(s.getSname().equals("历史"))
				s.setIconResId(R.drawable.ic_index_subject_7);
			else if(s.getSname().equals("地理"))
				s.setIconResId(R.drawable.ic_index_subject_8);
			else if(s.getSname().equals("科学"))
				s.setIconResId(R.drawable.ic_index_subject_9);
			else if(s.getSname().equals("社会"))
				s.setIconResId(R.drawable.ic_index_subject_6);
			else
				s.setIconResId(R.drawable.ic_index_subject_0);
		}
		
		// The icons are set on the same Subject objects, and the input list itself is returned.
		return _list;
	}
	
	
	/**
	 * 根据文字，返回所属年级ID
	 * @param grade
	 * @return
	 */
	public static int getGradeId(String grade){
		// Null, empty, 初一 and any unknown text give 6. Primary grades give 0–5, junior grades 6–8
		// and senior grades 9–11; for example, 高二 gives 10.
		int classId = 6;
		
		if(grade == null 
				|| grade.equals("")
				|| grade.equals("初一")
				)
			classId = 6;
		else if(grade.equals("一年级"))
			classId = 0;
		else if(grade.equals("二年级"))
			classId = 1;
		else if(grade.equals("三年级"))
			classId = 2;
		else if(grade.equals("四年级"))
			classId = 3;
		else if(grade.equals("五年级"))
			classId = 4;
		else if(grade.equals("六年级"))
			classId = 5;
		else if(grade.equals("初二"))
			classId = 7;
		else if(grade.equals("初三"))
			classId = 8;
		else if(grade.equals("高一"))
			classId = 9;
		else if(grade.equals("高二"))
			classId = 10;
		else if(grade.equals("高三"))
			classId = 11;
		
		
		return classId;
	}
	
	
	/**
	 * 针对科目名称取得缩写字
	 * @param subjectName
	 * @return
	 */
	public static String getSubjectShortName(String subjectName){
		// Null, empty and unknown subject names fall back to 数.
		String shortName = "数";
		
		if(subjectName == null 
				|| subjectName.equals("")){
			shortName = "数";
		}else if(subjectName.equals("语文")) {
			shortName = "语";
		}else if(subjectName.equals("数学")) {
			shortName = "数";
		}else if(subjectName.equals("英语")) {
			shortName = "英";
		}else if(subjectName.equals("物理")) {
			shortName = "物";
		}else if(subjectName.equals("化学")) {
			shortName = "化";
		}else if(subjectName.equals("生物")) {
			shortName = "生";
		}else if(subjectName.equals("政治")) {
			shortName = "政";
		}else if(subjectName.equals("历史")) {
			shortName = "史";
		}else if(subjectName.equals("地理")) {
			shortName = "地";
		}else if(subjectName.equals("科学")) {
			shortName = "科";
		}else if(subjectName.equals("社会")) {
			shortName = "社";
		}
		
		
		return shortName;
	}

	
	
	/**
	 * 更新年级TVs的样式
	 * @param classTVList
	 * @param _parentBtn
	 */
	public static void refreshGradeTVsById(Context mCnt,ArrayList<TextView> classTVList,Button _parentBtn){
		//为空的话退出该方法
		if(classTVList == null 
				|| classTVList.size() == 0
				|| _parentBtn == null
				)
			return;

		
		//根据年级名称，得到年级的ID
		int _classId = CommTools.getGradeId(_parentBtn.getText().toString());
		// Any id outside 0–11 is mapped to 0, so the first TextView is highlighted instead.
		_classId = (_classId < 0 || _classId >= 12) ? 0 : _classId;
		
		
		//对比选择年级，设置当前年级
		//遍历年级列表，改变它的样式
		for(int i = 0; i < classTVList.size(); i++){
			// Only the TextView whose index equals the grade id is highlighted, so the list must
			// be in grade order 0–11. If the list is shorter than id+1, none is highlighted.
			if(i == _classId) {
				classTVList.get(i).setTextColor(mCnt.getResources().getColor(R.color.red));
				classTVList.get(i).setBackgroundResource(R.drawable.btn_grade_pressed);
			}else{
				classTVList.get(i).setTextColor(mCnt.getResources().getColor(R.color.index_pop_win_black_text));
				classTVList.get(i).setBackgroundResource(R.drawable.btn_grade_normal);
			}
		}
	}
	/**********************************这里用于教育专用属性处理 End*************************************/
	
	
	
	/**********************************这里用于机构专用属性处理 Start*************************************/
	/**
	 * 记录状态
	 * @param status
	 * @return
	 */
	public static String getCourseState(int status){
		// Codes 1 and 5 give a lesson count rather than a state, and any unknown code falls back
		// to 未上课.
		String result = "未上课";
		
		switch (status) {
		case 0:
			result = "未上课";
			break;
		case 1:
			result = "2节";
			break;
		case 2:
			result = "请假";
			break;
		case 3:
			result = "其他";
			break;
		case 4:
			result = "退课";
			break;
		case 5:
			result = "1节";
			break;
		default:
			break;
		}
		
		return result;
	}

	
	/**
	 * 根据课程类型、支付状态和课程状态，返回订单状态的显示文字
	 * @param lessonType
	 * @param payStatus
	 * @param lessonStatus
	 * @return
	 */
	public static String getOrderStateShowText(int lessonType,int payStatus,int lessonStatus){
		// Combinations not covered below, such as a lessonType other than 0–2, keep 待定.
		String showText = "待定";
		
		
		if(lessonType == 0){		//常规课
			if(payStatus == 0)	//待付款
				showText = "待付款";
			else if(payStatus == 1) {	//已支付
				showText = "已支付";
				// Lesson statuses 1 and 5 both count as in class; other statuses, such as 0 or 4,
				// leave 已支付. The grey texts carry HTML font markup, which plain-text display would
				// show as raw tags.
				if(lessonStatus == 1 || lessonStatus == 5)		//上课中
					showText = "上课中";
				else if(lessonStatus == 2)	//已结束
					showText = "<font color='#808080'>已结束</font>";
				else if(lessonStatus == 3)	//退课中
					showText = "退课中";
			}
			else if(payStatus == 2)	//已取消
				showText = "<font color='#808080'>已取消</font>";
			else {
				// Any payStatus other than 0, 1 or 2 is treated as expired.
				showText = "<font color='#808080'>已过期</font>";
			}
		}else if(lessonType == 1){	//秒杀课
			if(payStatus == 0)	//待付款
				showText = "待付款";
			else if(payStatus == 1) 	//已支付
				showText = "已支付";
			else if(payStatus == 2)	//已取消
				showText = "已取消";
			else
				showText = "<font color='#808080'>已过期</font>";
		}else if(lessonType == 2){	//试听课
			// Trial lessons ignore payStatus, and any lessonStatus other than 0–2 is shown as
			// cancelled.
			if(lessonStatus == 0)	//已申请
				showText = "已申请试听";
			else if(lessonStatus == 1)	//试听申请成功
				showText = "试听申请成功";
			else if(lessonStatus == 2)	//已试听
				showText = "已试听";
			else	//已取消
				showText = "试听已取消";
		}
		
		
		return showText;
	}
	
	
	/**********************************这里用于机构专用属性处理 End*************************************/
	
	
	
	
	/**
	 * 返回LevelBean到item里
	 * @param parent
	 * @param _bean
	 */
	public static void setLevelBeanToItem(View parent,ScoreDayLogBean _bean){
		// A non-negative change gets an explicit plus sign: 3 shows as +3, 0 as +0, and -2 as -2.
		if(_bean == null)
			return;
		
		//初始化控件
		((TextView)parent.findViewById(R.id.socreTV)).setText((_bean.getScoreChange() >= 0 ? "+" : "") + _bean.getScoreChange());
		((TextView)parent.findViewById(R.id.memoTV)).setText(_bean.getDescription());
		((TextView)parent.findViewById(R.id.reasonTV)).setText(_bean.getScoreTypeName());
	}
	
	
	/**
	 * 设置数据Bean --- RemarkBean
	 * @param parent
	 * @param _bean
	 */
	public static void setRemarkBeanToItem(View parent,EvaList _bean){
		if(_bean == null)
			return;
		
		//初始化控件
		((TextView)parent.findViewById(R.id.badInfoTV)).setText(_bean.getImpression());
		((RatingBar)parent.findViewById(R.id.scoreRB)).setRating(_bean.getRatio());
	}

	
	

	/**
  	 * 判断状态是否需要红色显示（状态为"0"时显示红色）
  	 * @param type --- 课程类型
  	 * @param statu --- 状态
  	 */
  	public static boolean teachLog_showRedColor(int type,String statu){
  		// Both branches apply the same test, so the result depends only on statu being exactly
  		// "0", and type has no effect.
  		boolean isRed = false;
  		
  		if(type == 1){
  			if(statu != null && statu.equals("0"))
  				isRed = true;
  			else
  				isRed = false;
  				
  		}else{
  			if(statu != null && statu.equals("0"))
  				isRed = true;
  			else
  				isRed = false;
  		}
  		
  		return isRed;
  	}
  	
  	
  	/**
  	 * 根据课程类型和状态，获取状态的显示文字
  	 * @param type --- 课程类型
  	 * @param statu --- 状态
  	 */
  	public static String teachLog_getStatuInfo(int type,String statu){
  		String statuInfo = "";
  		
  		// For type 1, statuses 2, 4 and 5 have their own texts and any other non-zero status reads
  		// 已考勤. Null, empty or "0" reads 未考勤.
  		if(type == 1){
  			if(statu != null && !statu.equals("") && !statu.equals("0")){
  				if(statu.equals("2"))
  					statuInfo = "请假";
  				else if(statu.equals("4"))
  					statuInfo = "已退课";
  				else if(statu.equals("5"))
  					statuInfo = "请假1小节";
  				else
  					statuInfo = "已考勤";
  			}else
  				statuInfo = "未考勤";
  				
  		}else{
  			// For other types, any non-empty status other than "0" counts as evaluated.
  			if(statu != null && !statu.equals("") && !statu.equals("0"))
				statuInfo = "已评价";
  			else
  				statuInfo = "未评价";
  		}
  		
  		return statuInfo;
  	}
  	
  	
  	/**
  	 * 从JSON中的notice.attendanceCount得到数量
  	 * @param json --- 服务器返回的JSON
  	 * @return
  	 */
  	public static int getUnpartinRecordCount(String json){
  		// The result stays 0 when the JSON is null or empty, has no notice or attendanceCount, or
  		// fails to parse; a parse failure is only printed.
  		int attendanceCount = 0;
  		
  		try {
			if(json != null && !json.equals("")){
				JSONObject jObject = JSONObject.parseObject(json);
				if(jObject.containsKey("notice")){
					JSONObject json2 = jObject.getJSONObject("notice");
					if(json2.containsKey("attendanceCount"))
						attendanceCount = json2.getIntValue("attendanceCount");
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
  		
  		return attendanceCount;
  	}
  	
  	
  	/**
  	 * 得到反转课程数组类型的JSON数组参数
  	 * @param list --- LessonReverseBean 列表
  	 * @return ""为空或者JSON数组参数
  	 */
  	public static String getLessonReverseJSONArrayParams(List<LessonReverseBean> list){
  		
  		if(list == null || list.size() == 0)
  			return "";
  		
  		String json = "";
  		//遍历课程列表
  		for(LessonReverseBean lrb : list){
  			// Lesson type 0 is serialized with toJSON1 and all other types with toJSON2, each
  			// followed by a comma.
  			if(lrb.getLessonType() == 0)
  				json += lrb.toJSON1() + ",";
  			else
  				json += lrb.toJSON2() + ",";
  		}
  		
  		//去除最后面的","号
  		if(!json.equals(""))
  			json = "[" + json.substring(0, json.length() - 1) + "]";
  		
  		// Two beans give "[a,b]" after the trailing comma is dropped, while a null or empty list
  		// gives "" rather than "[]".
  		return json;
  	}
}
