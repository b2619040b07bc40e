/*
 * A single-choice popup list of DayClassBean entries that shows grade name and lesson time, with a
 * check mark on the chosen row. A tap writes grade name plus lesson time into the caller's
 * chooseDateTV, clears every bean's checked flag, checks the tapped one, redraws and dismisses
 * popupWindow. The click handler uses chooseDateTV and popupWindow, which only the constructors
 * that take them set. isPopWin picks the popup row layout.
 */
package com.talretec.uplus_t.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talretec.uplus_t.R;
import com.talretec.uplus_t.model.DayClassBean;

import java.util.List;

/**
 * 弹层-预约课时--班课-班级选择
 * 
 */

public class ClassBaseInfoAdp2 extends BaseAdapter{

	private Context mCnt;
	private List<DayClassBean> list;
	private boolean isPopWin = false;
	private TextView chooseDateTV;
	private PopupWindow popupWindow;


	public ClassBaseInfoAdp2(Context _mCnt,List<DayClassBean> _list){
		mCnt = _mCnt;
		list = _list;
	}
	
	public ClassBaseInfoAdp2(Context _mCnt,List<DayClassBean> _list,TextView _chooseDateTV,PopupWindow _popupWindow){
		mCnt = _mCnt;
		list = _list;
		chooseDateTV = _chooseDateTV;
		popupWindow = _popupWindow;
	}
	
	public ClassBaseInfoAdp2(Context _mCnt,List<DayClassBean> _list,boolean _isPopWin){
		mCnt = _mCnt;
		list = _list;
		isPopWin = _isPopWin;
	}
	
	
	public ClassBaseInfoAdp2(Context _mCnt,List<DayClassBean> _list,boolean _isPopWin,TextView _chooseDateTV,PopupWindow _popupWindow){
		mCnt = _mCnt;
		list = _list;
		chooseDateTV = _chooseDateTV;
		popupWindow = _popupWindow;
		isPopWin = _isPopWin;
	}

	@Override
	public int getCount() {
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
			// item is cached with the other views here because the listener below is attached to
			// it on every bind.
			viewHolder.item = convertView.findViewById(R.id.item);
			viewHolder.classOrderTV = (TextView) convertView.findViewById(R.id.classOrderTV);
			viewHolder.classTimeTV = (TextView) convertView.findViewById(R.id.classTimeTV);
			viewHolder.checkedIV = (ImageView) convertView.findViewById(R.id.chooseIV);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// 每次绑定都重设监听，复用的行也作用于当前 position
		viewHolder.item.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				//交变量给外界
				chooseDateTV.setText(list.get(position).getGradeSname()+list.get(position).getLessonTime());
				// 更新状态
				for (DayClassBean bean : list) {
					bean.setChecked(false);
				}
				list.get(position).setChecked(true);
				ClassBaseInfoAdp2.this.notifyDataSetChanged();
				// Dismissal comes last, after the outside TextView and the checked state are
				// updated.
				popupWindow.dismiss();
			}
		});
		viewHolder.classOrderTV.setText(list.get(position).getGradeSname());
		viewHolder.classTimeTV.setText(list.get(position).getLessonTime());
		// Both branches set visibility so a recycled row does not keep the mark of its earlier
		// item.
		if(list.get(position).isChecked()){
			viewHolder.checkedIV.setVisibility(View.VISIBLE);
		}else{
			viewHolder.checkedIV.setVisibility(View.GONE);
		}
		return convertView;
	}

	class ViewHolder{
		TextView classOrderTV;
		TextView classTimeTV;
		ImageView checkedIV;
		View item;
	}

}
