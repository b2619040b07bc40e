/*
 * Feeds a list view with one row per UserCourseList entry from a teaching log, reusing row views
 * through a ViewHolder kept in each view's tag. A row shows a month header only where the entry
 * asks for it, shows the course name only in 1-to-1 mode, and turns each status text red on a
 * marked background when CommTools says so. The collection passed in is cast to List to read by
 * position and to append more entries, so it has to be a List, and a growable one if addItems is
 * used.
 */
package com.talretec.uplus_t.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talretec.uplus_t.R;
import com.talretec.uplus_t.model.UserCourseList;
import com.talretec.uplus_t.util.CommTools;

import java.util.Collection;
import java.util.List;

public class TeachLessonLogAdp extends BaseAdapter {
	private Collection<? extends UserCourseList> list;
	private LayoutInflater mInflater;
	private boolean is1to1 = true;
	private Context mCnt;
	
	public TeachLessonLogAdp(Context _cnt, Collection<? extends UserCourseList> _list, boolean _is1to1) {
		list = _list;
		mInflater = LayoutInflater.from(_cnt);
		is1to1 = _is1to1;
		mCnt = _cnt;
	}
	
	@Override
	public int getCount() {
		// A null collection yields an empty list instead of an error.
		return list == null ? 0 : list.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public Object getItem(int position) {
		// Positional access relies on the collection being a List; any other collection type fails
		// here with a ClassCastException.
		return ((List) list).get(position);
	}
	
	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_teach_lesson_log, null);
			holder.dateInfoRL = (RelativeLayout) convertView.findViewById(R.id.dateInfoRL);
			holder.monthTV = (TextView) convertView.findViewById(R.id.monthTV);
			holder.dayTV = (TextView) convertView.findViewById(R.id.dayTV);
			holder.courseNameTV = (TextView) convertView.findViewById(R.id.courseNameTV);
			holder.remarkStatuTV = (TextView) convertView.findViewById(R.id.remarkStatuTV);
			holder.partinStatuTV = (TextView) convertView.findViewById(R.id.partinStatuTV);
			convertView.setTag(holder);
		} else {
			// A recycled view still carries the previous row's visibility, text and colours, which
			// is why every field below is set in both branches.
			holder = (ViewHolder) convertView.getTag();
		}
		UserCourseList uc = (UserCourseList) ((List) list).get(position);
		if (uc.isShowMonth()) {
			holder.dateInfoRL.setVisibility(View.VISIBLE);
			holder.monthTV.setText(uc.getDate());
		} else {
			holder.dateInfoRL.setVisibility(View.GONE);
		}
		if (is1to1) {
			holder.courseNameTV.setVisibility(View.VISIBLE);
			holder.courseNameTV.setText(uc.getCourseName());
		} else {
			holder.courseNameTV.setVisibility(View.GONE);
		}
		// The first argument selects the status kind for CommTools: 1 for attendance status and 2
		// for evaluation status, each mapped to its own display text.
		holder.partinStatuTV.setText(CommTools.teachLog_getStatuInfo(1, uc.getUserCourseStatus()));
		holder.remarkStatuTV.setText(CommTools.teachLog_getStatuInfo(2, uc.getEvaluateStatus()));
		// The else branch restores the transparent background and gray text, so a recycled row
		// that was red earlier does not stay red.
		if (CommTools.teachLog_showRedColor(1, uc.getUserCourseStatus())) {
			holder.partinStatuTV.setBackgroundResource(R.drawable.bg_st_remark);
			holder.partinStatuTV.setTextColor(mCnt.getResources().getColor(R.color.red));
		} else {
			holder.partinStatuTV.setBackgroundColor(mCnt.getResources().getColor(R.color.transparent));
			holder.partinStatuTV.setTextColor(mCnt.getResources().getColor(R.color.gray_a0));
		}
		if (CommTools.teachLog_showRedColor(2, uc.getEvaluateStatus())) {
			holder.remarkStatuTV.setBackgroundResource(R.drawable.bg_st_remark);
			holder.remarkStatuTV.setTextColor(mCnt.getResources().getColor(R.color.red));
		} else {
			holder.remarkStatuTV.setBackgroundColor(mCnt.getResources().getColor(R.color.transparent));
			holder.remarkStatuTV.setTextColor(mCnt.getResources().getColor(R.color.gray_a0));
		}
		holder.dayTV.setText(uc.getCourseDate());
		return convertView;
	}

	class ViewHolder {
		private RelativeLayout dateInfoRL;
		private TextView monthTV;
		private TextView dayTV;
		private TextView courseNameTV;
		private TextView remarkStatuTV;
		private TextView partinStatuTV;
	}
	
	/**
	 * Null or empty input leaves the list unchanged. Nothing notifies the list view, so the caller
	 * must call notifyDataSetChanged before the new rows appear.
	 */
	public void addItems(Collection<? extends UserCourseList> _more) {
		if (_more == null || _more.size() == 0) {
            return;
        }
		((List) list).addAll(_more);
	}
}
