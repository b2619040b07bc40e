/*
 * Shows a class course as one header row followed by one row per student order. Position 0 fills
 * the course block from the CourseBean_T. Position p from 1 onward shows order p − 1, with the
 * student's name or phone and two lesson counts. Both kinds share one layout, with getView
 * toggling which block is visible. Tapping a student row opens TeachLessonDetailLogActivity_t for
 * that student and this course.
 */
package com.talretec.uplus_t.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talretec.uplus_t.R;
import com.talretec.uplus_t.TeachLessonDetailLogActivity_t;
import com.talretec.uplus_t.model.CourseBean_T;
import com.talretec.uplus_t.model.OrderList;
import com.talretec.uplus_t.util.LogUtil;

import java.util.List;

public class CourseDetailAdp_T extends BaseAdapter {

	private static final String TAG = "CourseDetailAdp_T";
	private LayoutInflater mInflater;
	private Context mCnt;
	private List<OrderList> orderList;
	/**
	 * The header row reads this course, and each student-row click passes its cid on.
	 */
	private CourseBean_T courseBean;

	public CourseDetailAdp_T(Context context, CourseBean_T _courseBean, 
			List<OrderList> _studentList) {
		mInflater = LayoutInflater.from(context);
		mCnt = context;
		courseBean = _courseBean;
		orderList = _studentList;
	}

	@Override
	public int getCount() {
		// The header row always exists, so a null or empty order list still gives one row. For
		// example, 4 orders give 5 rows.
		return orderList == null || orderList.size() == 0 ? 1 : orderList.size() + 1;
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
			convertView = mInflater.inflate(R.layout.item_allcourse_detail,
					null);
			holder.ll_allcourse_detail = (LinearLayout) convertView.findViewById(R.id.ll_allcourse_detail);
			holder.tv_allcourse_famous = (TextView) convertView.findViewById(R.id.tv_allcourse_famous);
			holder.tv_allcourse_name = (TextView) convertView.findViewById(R.id.tv_allcourse_name);
			holder.tv_allcourse_time = (TextView) convertView.findViewById(R.id.tv_allcourse_time);
			holder.tv_allcourse_place = (TextView) convertView.findViewById(R.id.tv_allcourse_place);
			holder.tv_allcourse_st = (TextView) convertView.findViewById(R.id.tv_allcourse_st);
			holder.tv_allcourse_require = (TextView) convertView.findViewById(R.id.tv_allcourse_require);
			holder.tv_allcourse_abstract = (TextView) convertView.findViewById(R.id.tv_allcourse_abstract);
			holder.item_course_sname = (TextView) convertView.findViewById(R.id.item_course_sname);
			holder.tv_item_classnum1 = (TextView) convertView.findViewById(R.id.tv_item_classnum1);
			holder.tv_item_classnum2 = (TextView) convertView.findViewById(R.id.tv_item_classnum2);
			holder.rl_allcourse = (RelativeLayout) convertView.findViewById(R.id.rl_allcourse);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The header block is shown and the student block hidden, since a recycled row may have
		// shown either.
		if (position == 0) {
			holder.ll_allcourse_detail.setVisibility(View.VISIBLE);
			holder.rl_allcourse.setVisibility(View.GONE);
			holder.tv_allcourse_name.setText(courseBean.getClassName());
			// The time line is the time followed by the start time in full-width parentheses. For
			// example, time T and start S give "T（S 始）".
			holder.tv_allcourse_time.setText(new StringBuilder(String.valueOf(courseBean.getTime())).append("（")
					.append(courseBean.getStartTime()).append(" 始）").toString());
			holder.tv_allcourse_place.setText(courseBean.getAddress());
			// The registered count is followed by the class limit in parentheses, both given with
			// the same count suffix.
			holder.tv_allcourse_st.setText(new StringBuilder(String.valueOf(courseBean.getClassReg())).append("人（限额")
					.append(courseBean.getClassLimit()).append("人）").toString());
			holder.tv_allcourse_require.setText(courseBean.getStudentType());
			holder.tv_allcourse_abstract.setText(courseBean.getCourseDesc());
			// The badge shows only for type "1" and stays hidden for any other value. The type
			// must be non-null, because equals is called on it.
			if (courseBean.getType().equals("1")) {
				holder.tv_allcourse_famous.setVisibility(View.VISIBLE);
			} else {
				holder.tv_allcourse_famous.setVisibility(View.GONE);
			}
		} else {
			holder.ll_allcourse_detail.setVisibility(View.GONE);
			holder.rl_allcourse.setVisibility(View.VISIBLE);
			// The header takes position 0, so position 1 reads order 0.
			final OrderList ol = orderList.get(position -1);
			// The phone number stands in for the name when the real name is null or empty.
			if (ol.getRealName() == null || ol.getRealName().equals("")) {
				LogUtil.i(TAG, "phone = " + ol.getStudentPhone());
				holder.item_course_sname.setText(ol.getStudentPhone());
			} else {
				LogUtil.i(TAG, "realName = " + ol.getRealName());
				holder.item_course_sname.setText(ol.getRealName());
			}
			holder.tv_item_classnum1.setText(ol.getUsedLesson());
			holder.tv_item_classnum2.setText(ol.getLeaveLesson());
			// A new listener is set on each bind, so a recycled row opens the order now at its
			// position. ol is final so that the listener can capture it.
			holder.rl_allcourse.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					// The started screen receives the student uid, is121 set to false and the
					// course cid.
					intent.putExtra("studentUid", ol == null ? 0 : ol.getUid());
					intent.putExtra("is121", false);
					intent.putExtra("cid", courseBean.getCid());
					intent.setClass(mCnt, TeachLessonDetailLogActivity_t.class);
					mCnt.startActivity(intent);
				}
			});
		}
		return convertView;
	}

	public final class ViewHolder {
		private LinearLayout ll_allcourse_detail;
		private TextView tv_allcourse_famous;
		private TextView tv_allcourse_name;
		private TextView tv_allcourse_time;
		private TextView tv_allcourse_place;
		private TextView tv_allcourse_st;
		private TextView tv_allcourse_require;
		private TextView tv_allcourse_abstract;
		private TextView item_course_sname;
		private TextView tv_item_classnum1;
		private TextView tv_item_classnum2;
		private RelativeLayout rl_allcourse;
	}
	
}
