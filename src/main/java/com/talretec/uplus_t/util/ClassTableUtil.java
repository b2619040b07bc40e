/*
 * Builds a multi-week, day-by-day timetable. The steps run in order: initClassRowList creates one
 * row per date, groupCourseTableBeanByDate adds each course to the row for its date, and
 * groupCourseRowsBeanToPages slices the rows into seven-day pages. The row objects are changed in
 * place, so pages built afterwards show the courses already added. The same weekCount should be
 * passed to the first and last steps so the page slices line up with the rows.
 */
package com.talretec.uplus_t.util;

import com.talretec.uplus_t.model.CourseTableBean;
import com.talretec.uplus_t.model.CourseTablePageBean;
import com.talretec.uplus_t.model.CourseTableRowBean;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ClassTableUtil {

	
	public static List<CourseTableRowBean> initClassRowList(Date monday,int weekCount) {
		List<CourseTableRowBean> list = new ArrayList<CourseTableRowBean>();
		
		// The start is moved back weekCount/2 whole weeks using integer division, so weekCount 5
		// starts 14 days before monday, as does weekCount 4.
		Date date = DateUtil.addDaysToDate(monday, -(weekCount / 2) * 7);
		
		// Today is formatted the same way as the row dates, so a plain string comparison can mark
		// the matching row.
		String today = DateUtil.addDays_yymmdd(new Date(), 0);
		// One row per day for every week, for example 3 weeks gives 21 consecutive rows.
		for (int i = 0; i < weekCount*7; i++) {
			
			String date1 = DateUtil.addDays_yymmdd(date, i);
			CourseTableRowBean rowBean = new CourseTableRowBean(date1,DateUtil.getDayOfWeek(date1));
		
			
			if(date1.equals(today))
				rowBean.setToday(true);
			
			list.add(rowBean);
		}
		return list;
	}

	/**
	 * 
	 * @param _rowList --- 行数据
	 * @param _elementList --- 返回的课程安排列表
	 */
	public static List<CourseTableRowBean> groupCourseTableBeanByDate(
			List<CourseTableRowBean> _rowList,
			List<CourseTableBean> _elementList
			) {
		
		//元素数据检测
		if(_elementList == null || _elementList.size() == 0)
			return _rowList;
		
		//获取第一个行的日期
		String firstDay = _rowList.get(0).getRowDate();
		// Positions are day offsets from the first row's date, so the rows must be consecutive
		// days as built by initClassRowList; a course dated three days later lands in row 3.
		if(firstDay == null || firstDay.equals(""))
			return _rowList;
		
		//遍历元素
		for (CourseTableBean element : _elementList) {
			//跳过异常日期
			if(element == null || element.getDay() == null)
				continue;
			
			//获取元素中的日期，计算与开始日期相差多少天
			int position = DateUtil.getPeriodDays(firstDay,element.getDay());
			//跳过范围以外的数据
			if(position < 0 || position >= _rowList.size())
				continue;
			
			//根据位置获取对应行数据
			CourseTableRowBean row = _rowList.get(position);
			//如果指定行不存在，继续
			if(row == null)
				continue;
			
			//取出课程列表
			if(row.getRowClassList() == null)
				row.setRowClassList(new ArrayList<CourseTableBean>());
			
			// Courses are appended, so several courses on one date build up in that row in input
			// order.
			ArrayList<CourseTableBean> tmpList = row.getRowClassList();
			
			//将当前元素添加到课程列表中
			tmpList.add(element);
			
			//重新设置回去
			row.setRowClassList(tmpList);
		}
		
		//返回行列表
		return _rowList;
	}
	
	
	/**
	 * 将行数据按页分页
	 * @param _rowList
	 * @return
	 */
	public static List<CourseTablePageBean> groupCourseRowsBeanToPages(List<CourseTableRowBean> _rowList,int weekCount){
		
		// Null, not an empty list, is returned when there are no rows.
		List<CourseTablePageBean> list = null;
		
		if(_rowList == null || _rowList.size() == 0)
			return list;
		
		//简便常用变量赋值
		int rowCount = _rowList.size();
		
		list = new ArrayList<CourseTablePageBean>(weekCount);
		
		// Page i takes rows i*7 to i*7+6, and slots past the end stay null; with 10 rows and
		// weekCount 2, page 1 gets rows 7 to 9 and slots 3 to 6 are null. Rows beyond weekCount*7
		// are left out of every page.
		for (int i = 0; i < weekCount; i++) {
			CourseTablePageBean ctpb = new CourseTablePageBean();
			ctpb.setPageId(i);
			
			CourseTableRowBean[] rows = new CourseTableRowBean[7];
			rows[0] = (i*7 + 0) >= rowCount?null:_rowList.get(i*7 + 0);
			rows[1] = (i*7 + 1) >= rowCount?null:_rowList.get(i*7 + 1);
			rows[2] = (i*7 + 2) >= rowCount?null:_rowList.get(i*7 + 2);
			rows[3] = (i*7 + 3) >= rowCount?null:_rowList.get(i*7 + 3);
			rows[4] = (i*7 + 4) >= rowCount?null:_rowList.get(i*7 + 4);
			rows[5] = (i*7 + 5) >= rowCount?null:_rowList.get(i*7 + 5);
			rows[6] = (i*7 + 6) >= rowCount?null:_rowList.get(i*7 + 6);
			ctpb.setRows(rows);
			
			list.add(ctpb);
		}
		
		return list;
	}
	
}
