/*
 * Renders one list that combines two kinds of row. First comes every LessonListBean as a per-grade
 * row of lesson counts, and then every IncomeListBean as a daily class record. Positions below
 * lessonList.size() index the lesson list, and the rest are shifted down by that size into the
 * income list. Every row inflates the same layout, which holds both sections, and getView hides
 * the section that does not apply, so a recycled row can switch between kinds safely.
 */
package com.talretec.uplus_t.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talretec.uplus_t.R;
import com.talretec.uplus_t.model.IncomeListBean;
import com.talretec.uplus_t.model.LessonListBean;

import java.util.List;

public class CourseDetailAdapter extends BaseAdapter {

	private static final String TAG = "IncomeAdapter";
	private LayoutInflater mInflater;
	private Context mCnt;
	private List<IncomeListBean> listIncome;
	/**
	 * Both lists are stored as given and must be non-null, because getCount and getView read their
	 * sizes on every call.
	 */
	private List<LessonListBean> lessonList;

	public CourseDetailAdapter(Context context, List<IncomeListBean> _incomeList, List<LessonListBean> _lessonList) {
		mInflater = LayoutInflater.from(context);
		mCnt = context;
		listIncome = _incomeList;
		lessonList = _lessonList;
	}

	@Override
	public int getCount() {
		// The row count is the sum of both lists. For example, 3 lessons and 5 income records give
		// 8 rows: positions 0–2 are lessons and positions 3–7 are income entries.
		return listIncome.size() + lessonList.size();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.activity_course_detail_item,
					null);
			holder.ll_course_num = (LinearLayout) convertView.findViewById(R.id.ll_course_num);
			holder.ll_income_all = (LinearLayout) convertView.findViewById(R.id.ll_income_all);
			holder.ll_course_tv = (LinearLayout) convertView.findViewById(R.id.ll_course_tv);
			holder.tv_grade = (TextView) convertView.findViewById(R.id.tv_grade);
			holder.tv_course_num1 = (TextView) convertView.findViewById(R.id.tv_course_num1);
			holder.tv_course_num2 = (TextView) convertView.findViewById(R.id.tv_course_num2);
			holder.tv_course_num3 = (TextView) convertView.findViewById(R.id.tv_course_num3);
			holder.tv_one_lesson = (TextView) convertView.findViewById(R.id.tv_one_lesson);
			holder.tv_color = (TextView) convertView.findViewById(R.id.tv_color);
			holder.rl_grade = (RelativeLayout) convertView.findViewById(R.id.rl_grade);
			holder.view_lesson = convertView.findViewById(R.id.view_lesson);
			holder.ll_day_lesson = (LinearLayout) convertView.findViewById(R.id.ll_day_lesson);
			holder.rl_income_date = (RelativeLayout) convertView.findViewById(R.id.rl_income_date);
			holder.tv_item_date = (TextView) convertView.findViewById(R.id.tv_item_date);
			holder.tv_item_income = (TextView) convertView.findViewById(R.id.tv_item_income);
			holder.tv_course_content = (TextView) convertView.findViewById(R.id.tv_course_content);
			holder.tv_course_income = (TextView) convertView.findViewById(R.id.tv_course_income);
			holder.tv_out_course = (TextView) convertView.findViewById(R.id.tv_out_course);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// This branch handles lesson rows: it shows the course-count section and hides the daily
		// section.
		if (position < lessonList.size()) {
			holder.ll_course_num.setVisibility(View.VISIBLE);
			holder.ll_day_lesson.setVisibility(View.GONE);
			// With exactly one lesson row, the grade goes into tv_one_lesson and the color marker
			// and grade block are hidden. With several rows, each one shows its grade in the grade
			// block instead.
			if (lessonList.size() == 1) {
				holder.ll_income_all.setVisibility(View.VISIBLE);
				holder.ll_course_tv.setVisibility(View.VISIBLE);
				holder.tv_one_lesson.setVisibility(View.VISIBLE);
				holder.tv_one_lesson.setText(lessonList.get(position).getGrade());
				holder.tv_color.setVisibility(View.GONE);
				holder.rl_grade.setVisibility(View.GONE);
				holder.tv_course_num1.setText(lessonList.get(position).getOneToOneLesson());
				holder.tv_course_num2.setText(lessonList.get(position).getClassLesson());
				holder.tv_course_num3.setText(lessonList.get(position).getMoreLesson());
			} else {
				holder.tv_one_lesson.setVisibility(View.GONE);
				holder.tv_color.setVisibility(View.VISIBLE);
				holder.rl_grade.setVisibility(View.VISIBLE);
				// Among several lesson rows, only position 0 shows ll_income_all, while every
				// lesson row keeps ll_course_tv visible.
				if (position == 0) {
					holder.ll_income_all.setVisibility(View.VISIBLE);
					holder.ll_course_tv.setVisibility(View.VISIBLE);
				} else {
					holder.ll_income_all.setVisibility(View.GONE);
					holder.ll_course_tv.setVisibility(View.VISIBLE);
				}
				holder.tv_grade.setText(lessonList.get(position).getGrade());
				holder.tv_course_num1.setText(lessonList.get(position).getOneToOneLesson());
				holder.tv_course_num2.setText(lessonList.get(position).getClassLesson());
				holder.tv_course_num3.setText(lessonList.get(position).getMoreLesson());
				// view_lesson appears only under the last lesson row, for example position 2 when
				// there are 3 lessons. Income rows hide it as well.
				if (position == (lessonList.size() - 1)) {
					holder.view_lesson.setVisibility(View.VISIBLE);
				} else {
					holder.view_lesson.setVisibility(View.GONE);
				}
			}
		} else {
			// This branch handles income rows: it hides the course-count section and shows the
			// daily section.
			holder.ll_course_num.setVisibility(View.GONE);
			holder.ll_day_lesson.setVisibility(View.VISIBLE);
			holder.view_lesson.setVisibility(View.GONE);
			// The position is shifted by the lesson count. For example, with 3 lessons, position 3
			// reads income entry 0 and position 7 reads entry 4.
			IncomeListBean idlb = listIncome.get(position - lessonList.size());
			// A non-empty date shows the date header with the day's lesson total. A null or empty
			// date hides the header but still fills the class line, the excess label and the class
			// total.
			if (idlb.getDate() != null && !idlb.getDate().equals("")) {
				holder.rl_income_date.setVisibility(View.VISIBLE);
				holder.tv_item_date.setText(idlb.getDate());
				holder.tv_item_income.setText(new StringBuilder(String.valueOf(idlb.getLessonDay()))
						.append("课时").toString());
				holder.tv_course_content.setText(new StringBuilder(String.valueOf(idlb.getClassTime())).append(" ")
						.append(idlb.getClassName()).toString());
				// The excess label appears only when moreLesson is non-null, non-empty and not
				// "0". For example, "2" shows the label with 2 inserted, while "0" hides it.
				if (idlb.getMoreLesson() != null && !idlb.getMoreLesson().equals("")
						&& !idlb.getMoreLesson().equals("0")) {
					holder.tv_out_course.setVisibility(View.VISIBLE);
					holder.tv_out_course.setText("溢额" + idlb.getMoreLesson() + "课时");
				} else {
					holder.tv_out_course.setVisibility(View.GONE);
				}
				// The class total is shown with the same lesson-hour suffix that is used for the
				// day total.
				holder.tv_course_income.setText(new StringBuilder(String.valueOf(idlb.getTotalLesson()))
						.append("课时").toString());
			} else {
				holder.rl_income_date.setVisibility(View.GONE);
				holder.tv_course_content.setText(new StringBuilder(String.valueOf(idlb.getClassTime())).append(" ")
						.append(idlb.getClassName()).toString());
				if (idlb.getMoreLesson() != null && !idlb.getMoreLesson().equals("")
						&& !idlb.getMoreLesson().equals("0")) {
					holder.tv_out_course.setVisibility(View.VISIBLE);
					holder.tv_out_course.setText("溢额" + idlb.getMoreLesson() + "课时");
				} else {
					holder.tv_out_course.setVisibility(View.GONE);
				}
				holder.tv_course_income.setText(new StringBuilder(String.valueOf(idlb.getTotalLesson()))
						.append("课时").toString());
			}
		}
		return convertView;
	}

	public final class ViewHolder {
		public LinearLayout ll_course_num;
		public LinearLayout ll_income_all;
		public LinearLayout ll_course_tv;
		public TextView tv_grade;
		public TextView tv_course_num1;
		public TextView tv_course_num2;
		public TextView tv_course_num3;
		public TextView tv_one_lesson;
		public TextView tv_color;
		public RelativeLayout rl_grade;
		public View view_lesson;
		public LinearLayout ll_day_lesson;
		public RelativeLayout rl_income_date;
		public TextView tv_item_date;
		public TextView tv_item_income;
		public TextView tv_course_content;
		public TextView tv_course_income;
		public TextView tv_out_course;
	}

}
