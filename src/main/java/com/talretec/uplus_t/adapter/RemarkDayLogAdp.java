/*
 * Shows a read-only log of score changes, one ScoreDayLogBean per row. Each row has a date, a
 * signed change, a description, a type name and an optional reason. Every row is disabled, so the
 * list takes no taps or selection.
 */
package com.talretec.uplus_t.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talretec.uplus_t.R;
import com.talretec.uplus_t.model.ScoreDayLogBean;

import java.util.List;

public class RemarkDayLogAdp extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<ScoreDayLogBean> list;

	public RemarkDayLogAdp(Context _mCnt,List<ScoreDayLogBean> _list) {
		mInflater = LayoutInflater.from(_mCnt);
		list = _list;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list view shows no rows.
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
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.activity_my_remark_level_list_item, null);
			holder.dateTV = (TextView) convertView.findViewById(R.id.dateTV);
			holder.scoreAddTV = (TextView) convertView.findViewById(R.id.scoreTV);
			holder.getScoreDescTV = (TextView) convertView.findViewById(R.id.courseInfoTV);
			holder.scoreTypeTV = (TextView) convertView.findViewById(R.id.scoreTypeTV);
			holder.badReasonTV = (TextView) convertView.findViewById(R.id.badReasonTV);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		ScoreDayLogBean sl = list.get(position);
		// INVISIBLE, unlike GONE, keeps the date's space, so rows with a hidden date stay aligned
		// with rows that show one.
		holder.dateTV.setVisibility(sl.isShowDate()?View.VISIBLE:View.INVISIBLE);
		holder.dateTV.setText(sl.getBizTime());
		// Non-negative changes get a plus sign added: 5 shows "+5" and 0 shows "+0". A negative
		// change such as -3 shows "-3" with its own minus sign.
		holder.scoreAddTV.setText(sl.getScoreChange()<0?sl.getScoreChange()+"":"+"+sl.getScoreChange());
		holder.getScoreDescTV.setText(sl.getDescription());
		holder.scoreTypeTV.setText(sl.getScoreTypeName());
		
		// The reason line appears only for a non-null, non-empty reason. Otherwise it is removed
		// from the layout.
		if(sl.getChangeReason()!=null && !sl.getChangeReason().equals("")){
			holder.badReasonTV.setVisibility(View.VISIBLE);
			holder.badReasonTV.setText(sl.getChangeReason());
		}else{
			holder.badReasonTV.setVisibility(View.GONE);
		}
		
		return convertView;
	}

	
	
	/**
	 * Together with isEnabled returning false for every position, this makes every row unclickable
	 * and unselectable in the list view.
	 */
	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}


	@Override
	public boolean isEnabled(int position) {
		return false;
	}


	class ViewHolder {
		private TextView dateTV;
		private TextView scoreAddTV;
		private TextView getScoreDescTV;
		private TextView scoreTypeTV;
		private TextView badReasonTV;
	}
	
	
}
