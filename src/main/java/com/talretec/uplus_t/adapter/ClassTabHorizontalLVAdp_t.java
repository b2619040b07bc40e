/*
 * Binds CourseTableBean entries to rows of a horizontal course-table list. Each row shows a short
 * name, the course name, a line built from day, weekday and lesson time, and the address. A flag
 * passed to the constructor chooses the short name: the student short name when it is true,
 * otherwise the short type name. The layout's teacher-name view is hidden on every bind, so no row
 * ever shows it.
 */
package com.talretec.uplus_t.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talretec.uplus_t.R;
import com.talretec.uplus_t.model.CourseTableBean;
import com.talretec.uplus_t.util.DateUtil;

import java.util.List;

public class ClassTabHorizontalLVAdp_t extends BaseAdapter{

	private List<CourseTableBean> list;
	private LayoutInflater mInflater;
	/**
	 * Set only by the constructor. getView reads it to pick which short name goes into the first
	 * text view.
	 */
	private boolean isWatchStdCourseTable = false;

	public ClassTabHorizontalLVAdp_t(Context _cnt, List<CourseTableBean> _list,
			boolean _isWatchStdCourseTable) {
		this.list = _list;
		mInflater = LayoutInflater.from(_cnt);
		this.isWatchStdCourseTable = _isWatchStdCourseTable;
	}
	
	@Override
	public int getCount() {
		// A null list gives zero rows, so nothing is bound until a list is supplied.
		return list == null ? 0 : list.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Each row's five text views are looked up once and kept in a ViewHolder tag, and later
		// binds of a recycled row reuse them.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_class_tab_detail_horizontal_listview, null);
			holder.snameShortTV = (TextView) convertView.findViewById(R.id.classTypeTV);
			holder.snameTV = (TextView) convertView.findViewById(R.id.classTypeTV2);
			holder.classTimeTV = (TextView) convertView.findViewById(R.id.teacher_timeTV);
			holder.addrTV = (TextView) convertView.findViewById(R.id.addrTV);
			holder.teacherNameTV = (TextView) convertView.findViewById(R.id.teacherNameTV);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CourseTableBean element = list.get(position);
		// For example, with the flag true the row shows getShortSname(). With it false, the same
		// element shows getShortTypeName().
		holder.snameShortTV.setText(isWatchStdCourseTable ? element.getShortSname() : element.getShortTypeName());
		holder.snameTV.setText(element.getCourseName());
		// The time line is the day, the weekday that DateUtil.getDayOfWeekWithPrefix gives for the same
		// day, and the lesson time, joined by single spaces.
		holder.classTimeTV.setText(new StringBuilder(String.valueOf(element.getDay())).append(" ")
				.append(DateUtil.getDayOfWeekWithPrefix(element.getDay())).append(" ")
				.append(element.getLessonTime()).toString());
		holder.addrTV.setText(element.getAddress());
		// This is reset to GONE on every bind, so a recycled row never shows the teacher name
		// either.
		holder.teacherNameTV.setVisibility(View.GONE);
		
		return convertView;
	}
	
	class ViewHolder { 
		private TextView snameTV;
		private TextView snameShortTV;
		private TextView classTimeTV;
		private TextView addrTV;
		private TextView teacherNameTV;
	}
	
}
