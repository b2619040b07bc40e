/*
 * A single-choice popup list of ClassConfigBean slots that shows each index, and its text in
 * parentheses, with a check mark on the chosen slot. A tap clears every bean's checked flag,
 * checks the tapped one, redraws, writes noon, index and bracketed text into the caller's
 * chooseDateTV and dismisses popupWindow. Only the five-argument constructor sets chooseDateTV and
 * popupWindow, which the tap handler uses. isPopWin picks the popup row layout.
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
import com.talretec.uplus_t.model.ClassConfigBean;

import java.util.List;

/**
 * 弹层-预约课时--一对一-课时选择
 * 
 */

public class ClassBaseInfoAdp3 extends BaseAdapter{

	private Context mCnt;
	private List<ClassConfigBean> list;
	private boolean isPopWin = false;
	private TextView chooseDateTV;
	private PopupWindow popupWindow;


	public ClassBaseInfoAdp3(Context _mCnt,List<ClassConfigBean> _list){
		mCnt = _mCnt;
		list = _list;
	}
	
	public ClassBaseInfoAdp3(Context _mCnt,List<ClassConfigBean> _list,boolean _isPopWin){
		mCnt = _mCnt;
		list = _list;
		isPopWin = _isPopWin;
	}
	
	public ClassBaseInfoAdp3(Context _mCnt,List<ClassConfigBean> _list,boolean _isPopWin,TextView chooseDateTV,PopupWindow _popupWindow){
		mCnt = _mCnt;
		list = _list;
		isPopWin = _isPopWin;
		this.chooseDateTV = chooseDateTV;
		this.popupWindow = _popupWindow;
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
				//更新状态
				for (ClassConfigBean bean : list) {
					bean.setChecked(false);
				}
				list.get(position).setChecked(true);
				ClassBaseInfoAdp3.this.notifyDataSetChanged();
				// 交变量给外界
				chooseDateTV.setText(list.get(position).getNoon()
						+ list.get(position).getIndex() + "("
						+ list.get(position).getText()
						+ ")");
				popupWindow.dismiss();
			}
		});
		viewHolder.classOrderTV.setText(list.get(position).getIndex());
		// The row shows the text in parentheses, in the same form written to chooseDateTV but
		// without the noon part.
		viewHolder.classTimeTV.setText("("+list.get(position).getText()+")");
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
