/*
 * Lists ChooseClassBean_T entries grouped by first word, with a section header on the first row of
 * each group and a divider line on the others. Rows with an empty first word are class entries,
 * and the rest are student entries. A tap packs the row's fields, the shared class config string
 * and the add-one-lesson flag into an Intent for LessonReverseActivity_SelectTime. Grouping
 * assumes that rows sharing a first word sit next to each other, because getPositionForSection
 * returns only the first match.
 */
package com.talretec.uplus_t.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talretec.uplus_t.LessonReverseActivity_MultiplyAdd;
import com.talretec.uplus_t.LessonReverseActivity_SelectTime;
import com.talretec.uplus_t.R;
import com.talretec.uplus_t.model.ChooseClassBean_T;

import java.util.List;

public class ChooseCourseAdp extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<ChooseClassBean_T> chooseClassList;
	private Context mCnt;
	/**
	 * Passed on unchanged as the "classConfig" extra; it may be null.
	 */
	private String classConfigStr = null;
	private boolean isAddOneLesson=false;  //添加一节课

	public ChooseCourseAdp(Context context,List<ChooseClassBean_T> _chooseClassList,String _classConfigStr,boolean _isAddOneLesson) {
		mInflater = LayoutInflater.from(context);
		mCnt = context;
		chooseClassList = _chooseClassList;
		classConfigStr = _classConfigStr;
		isAddOneLesson = _isAddOneLesson;
	}

	@Override
	public int getCount() {
		return chooseClassList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_choose_course1, null);
			holder.rl_choose_course = (RelativeLayout)convertView.findViewById(R.id.rl_choose_course);
			holder.div_line = (ImageView)convertView.findViewById(R.id.div_line);
			holder.tv_allcourse_pinyin = (TextView)convertView.findViewById(R.id.tv_allcourse_pinyin);
			holder.img_course_class = (ImageView)convertView.findViewById(R.id.img_course_class);
			holder.img_course_famous = (ImageView)convertView.findViewById(R.id.img_course_famous);
			holder.img_course_st = (ImageView)convertView.findViewById(R.id.img_course_st);
			holder.tv_course_name = (TextView)convertView.findViewById(R.id.tv_course_name);
			holder.tv_course_time = (TextView)convertView.findViewById(R.id.tv_course_time);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		// All optional views are hidden first so a recycled row carries nothing over from its
		// previous item.
		holder.div_line.setVisibility(View.GONE);
		holder.tv_allcourse_pinyin.setVisibility(View.GONE);
		holder.img_course_class.setVisibility(View.GONE);
		holder.img_course_famous.setVisibility(View.GONE);
		holder.img_course_st.setVisibility(View.GONE);
		// A row is a section head when it is the first index with its first word. For example,
		// first words ["", "", "L", "L"] give headers at 0 and 2 and dividers at 1 and 3.
		if (position == getPositionForSection(chooseClassList.get(position).getFirstWord())) {
			holder.tv_allcourse_pinyin.setVisibility(View.VISIBLE);
			holder.tv_allcourse_pinyin.setText(chooseClassList.get(position).getFirstWord());
		}else {
			holder.div_line.setVisibility(View.VISIBLE);
		}
		// An empty first word marks a class entry: its header reads "班课", type "1" shows the
		// famous icon and any other type the class icon, and only the grade name is shown. Other
		// entries show the student icon and "realName  gradeSname".
		if (chooseClassList.get(position).getFirstWord().equals("")) {
			holder.tv_allcourse_pinyin.setText("班课");
			if (chooseClassList.get(position).getType().equals("1")) {
				holder.img_course_famous.setVisibility(View.VISIBLE);
			}else {
				holder.img_course_class.setVisibility(View.VISIBLE);
			}
			holder.tv_course_name.setText(chooseClassList.get(position).getGradeSname());
		}else {
			holder.img_course_st.setVisibility(View.VISIBLE);
			holder.tv_course_name.setText(chooseClassList.get(position).getRealName()+"  "+chooseClassList.get(position).getGradeSname());
		}
		holder.tv_course_time.setText(chooseClassList.get(position).getLessonTime());
		
		// The handler reads chooseClassList.get(position) when clicked, so the extras reflect the
		// list contents at that moment.
		holder.rl_choose_course.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("ocdids", chooseClassList.get(position).getOcdids());
				intent.putExtra("studentName", chooseClassList.get(position).getRealName());
				intent.putExtra("gradeSname", chooseClassList.get(position).getGradeSname());
				intent.putExtra("type", chooseClassList.get(position).getType());
				intent.putExtra("lessonTime", chooseClassList.get(position).getLessonTime());
				intent.putExtra("classConfig", classConfigStr);
				intent.putExtra("isAddOneLesson", isAddOneLesson);
				intent.setClass(mCnt, LessonReverseActivity_SelectTime.class);
				// When adding one lesson the screen is started plainly. Otherwise
				// REQ_CODE_REVERSE_LESSON is used, which needs mCnt to be an Activity, or the cast throws
				// ClassCastException.
				if(isAddOneLesson)
					mCnt.startActivity(intent);
				else
					((Activity)mCnt).startActivityForResult(intent, LessonReverseActivity_MultiplyAdd.REQ_CODE_REVERSE_LESSON);
			}
		});
		return convertView;
	}
	
	public final class ViewHolder{
		private RelativeLayout rl_choose_course;
		private ImageView div_line;
		private TextView tv_allcourse_pinyin;
		private ImageView img_course_class;
		private ImageView img_course_famous;
		private ImageView img_course_st;
		private TextView tv_course_name;
		private TextView tv_course_time;
	}
	
	/**
	 * A linear scan that returns the first index whose first word equals the argument, or -1 when
	 * none does.
	 */
	public int getPositionForSection(String _firstword) {
		for (int i = 0; i < chooseClassList.size(); i++) { 
			if (chooseClassList.get(i).getFirstWord().equals(_firstword)) { 
				return i; 
			} 
		} 
		return -1; 
	}
}
