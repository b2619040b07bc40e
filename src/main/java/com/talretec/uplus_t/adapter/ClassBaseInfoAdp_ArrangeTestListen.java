/*
 * Binds a list of ClassConfigBean time slots to rows that each show an index and a time text. A
 * checked slot gets a visible check image and red text, and an unchecked one hides the image and
 * uses the normal day text color. The adapter keeps the caller's list reference rather than a
 * copy, so after a bean's checked flag changes, notifying the adapter redraws the rows with the
 * new marks.
 */
package com.talretec.uplus_t.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talretec.uplus_t.R;
import com.talretec.uplus_t.model.ClassConfigBean;

import java.util.List;

/**
 * 安排听课时间段时的Adapter
 * 
 */
public class ClassBaseInfoAdp_ArrangeTestListen extends BaseAdapter {
	
	private Context mCnt;
	/**
	 * This is the same list object the caller passed in, and getView reads each item's index, text
	 * and checked flag from it on every bind.
	 */
	private List<ClassConfigBean> list;

	public ClassBaseInfoAdp_ArrangeTestListen(Context _mCnt, List<ClassConfigBean> _list) {
		this.mCnt = _mCnt;
		this.list = _list;
	}
	
	@Override
	public int getCount() {
		// A null list counts as empty and gives zero rows. getItem and getView still need a real
		// list.
		return list == null ? 0 : list.size();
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
		ViewHolder viewHolder;
		// The first use of a row inflates the layout and caches its three views in a ViewHolder
		// stored as the tag. Recycled rows read the holder back instead of searching the views
		// again.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mCnt).inflate(R.layout.item_time_select_t_classinfo, null);
			viewHolder.classOrderTV = (TextView) convertView
					.findViewById(R.id.classOrderTV);
			viewHolder.classTimeTV = (TextView) convertView
					.findViewById(R.id.classTimeTV);
			viewHolder.checkedIV = (ImageView) convertView
					.findViewById(R.id.chooseIV);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		viewHolder.classOrderTV.setText(list.get(position).getIndex());
		viewHolder.classTimeTV.setText(list.get(position).getText());
		
		// Both branches set the image visibility and both text colors, because a recycled row may
		// still carry the marks of the slot it showed before.
		if (list.get(position).isChecked()) {
			viewHolder.checkedIV.setVisibility(View.VISIBLE);
			
			viewHolder.classOrderTV.setTextColor(mCnt.getResources().getColor(R.color.red));
			viewHolder.classTimeTV.setTextColor(mCnt.getResources().getColor(R.color.red));
		} else {
			viewHolder.checkedIV.setVisibility(View.GONE);
			
			viewHolder.classOrderTV.setTextColor(mCnt.getResources().getColor(R.color.day_current_month_text));
			viewHolder.classTimeTV.setTextColor(mCnt.getResources().getColor(R.color.day_current_month_text));
		}
		
		return convertView;
	}
	
	class ViewHolder {
		TextView classOrderTV;
		TextView classTimeTV;
		ImageView checkedIV;
	}
	
}
