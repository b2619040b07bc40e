/*
 * Shows ClassConfigBean entries as index and text rows with a check mark, and lets the user toggle
 * any number of them. The selection is kept in each bean's checked flag, so the caller reads the
 * choice back from the list it passed in. isPopWin picks the popup row layout. Both layouts need
 * the item, classOrderTV, classTimeTV and chooseIV ids.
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
 * 弹层-班级信息课时
 * 
 */

public class ClassBaseInfoAdp extends BaseAdapter{
	
	private Context mCnt;
	private List<ClassConfigBean> list;
	private boolean isPopWin = false;

	
	public ClassBaseInfoAdp(Context _mCnt,List<ClassConfigBean> _list){
		mCnt = _mCnt;
		list = _list;
	}
	
	public ClassBaseInfoAdp(Context _mCnt,List<ClassConfigBean> _list,boolean _isPopWin){
		mCnt = _mCnt;
		list = _list;
		isPopWin = _isPopWin;
	}
	
	@Override
	public int getCount() {
		// A null list counts as zero rows, so the list view never asks for a row.
		return list==null?0:list.size();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if(convertView==null){
			viewHolder = new ViewHolder();
			if(isPopWin)
				convertView = LayoutInflater.from(mCnt).inflate(R.layout.item_time_select_t_classinfo2, null);
			else
				convertView = LayoutInflater.from(mCnt).inflate(R.layout.item_time_select_t_classinfo, null);
			viewHolder.classOrderTV = (TextView) convertView.findViewById(R.id.classOrderTV);
			viewHolder.classTimeTV = (TextView) convertView.findViewById(R.id.classTimeTV);
			viewHolder.checkedIV = (ImageView) convertView.findViewById(R.id.chooseIV);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.classOrderTV.setText(list.get(position).getIndex());
		viewHolder.classTimeTV.setText(list.get(position).getText());
		// Checked rows show the mark and red text; unchecked rows reset both, which recycled rows
		// need because the views still hold the last item's look.
		if(list.get(position).isChecked()){
			viewHolder.checkedIV.setVisibility(View.VISIBLE);
			viewHolder.classOrderTV.setTextColor(mCnt.getResources().getColor(R.color.red));
			viewHolder.classTimeTV.setTextColor(mCnt.getResources().getColor(R.color.red));
		}else{
			viewHolder.checkedIV.setVisibility(View.GONE);
			viewHolder.classOrderTV.setTextColor(mCnt.getResources().getColor(R.color.day_current_month_text));
			viewHolder.classTimeTV.setTextColor(mCnt.getResources().getColor(R.color.day_current_month_text));
		}
		// item is looked up on each bind rather than cached with the other views, and its listener
		// is rebound so that it toggles the bean at this position.
		viewHolder.item = convertView.findViewById(R.id.item);
		viewHolder.item.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only this bean is flipped and all rows are redrawn; other beans keep their
				// state, so several rows can be checked at once.
				list.get(position).setChecked(!list.get(position).isChecked());
				ClassBaseInfoAdp.this.notifyDataSetChanged();
			}
		});
		return convertView;
	}
	
	class ViewHolder{
		TextView classOrderTV;
		TextView classTimeTV;
		ImageView checkedIV;
		View item;
	}
	

}
