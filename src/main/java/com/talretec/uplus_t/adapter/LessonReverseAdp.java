/*
 * Shows a list of LessonReverseBean rows, each numbered from 1, with a name, the old time and the
 * new time. The adapter holds the caller's list by reference, so the row's delete button and
 * addItem change that same list and the caller sees every change. Tapping a row starts
 * LessonReverseActivity_SelectTime for a result. The bean travels in a bundle, with isAddOneLesson
 * set to false.
 */
package com.talretec.uplus_t.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talretec.uplus_t.LessonReverseActivity_MultiplyAdd;
import com.talretec.uplus_t.LessonReverseActivity_SelectTime;
import com.talretec.uplus_t.R;
import com.talretec.uplus_t.model.LessonReverseBean;
import com.talretec.uplus_t.util.LogUtil;

import java.util.List;

public class LessonReverseAdp extends BaseAdapter{

	private Context mContext;
	/**
	 * This is the same object the constructor received. getCount calls size() on it without a null
	 * check, while addItem skips a null list.
	 */
	private List<LessonReverseBean> list = null;
	
	public LessonReverseAdp(Context mContext, List<LessonReverseBean> list) {
		super();
		this.mContext = mContext;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// The row is inflated only when no recycled view is given. Otherwise the holder stored in
		// the tag is reused, which skips the findViewById lookups.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.activity_lesson_reverse_list_item, null);
			holder.nameTV = (TextView) convertView.findViewById(R.id.nameTV);
			holder.numberTV = (TextView) convertView.findViewById(R.id.numberTV);
			holder.oldTimeTV = (TextView) convertView.findViewById(R.id.oldTimeTV);
			holder.newTimeTV = (TextView) convertView.findViewById(R.id.newTimeTV);
			holder.delBtn = (Button) convertView.findViewById(R.id.delBtn);
			holder.itemRL = (RelativeLayout) convertView.findViewById(R.id.itemRL);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final LessonReverseBean lrb = list.get(position);
		// Type "0" shows the student name. Any other type, null included, shows the course name.
		if (lrb.getType() != null && lrb.getType().equals("0")) {
			holder.nameTV.setText(lrb.getStudentName());
		} else {
			holder.nameTV.setText(lrb.getCourseName());
		}
		// The number comes from the position, not the bean. Position 0 shows "1", and after a
		// delete the rows below renumber on the next bind.
		holder.numberTV.setText((position + 1) + "");
		holder.oldTimeTV.setText("原：" + lrb.getOldLessonTime());
		holder.newTimeTV.setText(lrb.getNewLessonTime());
		// The bean is stored on the button because the listener reads it back from the tag.
		// List.remove(Object) then drops the first element equal to it, and the refresh rebinds
		// the remaining rows.
		holder.delBtn.setTag(lrb);
		holder.delBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				list.remove((LessonReverseBean) v.getTag());
				LessonReverseAdp.this.notifyDataSetChanged();
			}
		});
		// mContext must be an Activity for this cast. The result returns with REQ_CODE_REVERSE_LESSON.
		// classConfig is read from the static field when the row is clicked, not when it is bound.
		holder.itemRL.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent();
                Bundle bundle = new Bundle();  
                bundle.putSerializable("lessonReverseBean", lrb);  
                
				i.putExtra("classConfig", LessonReverseActivity_MultiplyAdd.classConfig);
                LogUtil.i("LessonReverseAdp", "classConfig="+LessonReverseActivity_MultiplyAdd.classConfig);
                i.putExtra("isAddOneLesson", false);
                i.putExtra("bundle",bundle); 
                i.setClass(mContext, LessonReverseActivity_SelectTime.class);
                ((Activity)mContext).startActivityForResult(i, LessonReverseActivity_MultiplyAdd.REQ_CODE_REVERSE_LESSON);
			}
		});
		return convertView;
	}
	
	class ViewHolder {
		TextView nameTV;
		TextView numberTV;
		TextView oldTimeTV;
		TextView newTimeTV;
		Button delBtn;
		RelativeLayout itemRL;
	}
	
	/**
	 * Appends without calling notifyDataSetChanged, so the list view shows the new row only after
	 * the caller refreshes. A null list is left as it is.
	 */
	public void addItem(LessonReverseBean lrb) {
		if (list != null) {
			list.add(lrb);
		}
	}
}
