/*
 * Backs a list of time strings in which one position, fixed at construction, shows a selection
 * marker next to its text.
 */
package com.talretec.uplus_t;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * 时间选项列表，当前选中的一项高亮
 */
public class TimeOptionAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<String> list;
	/**
	 * Index of the marked row. A value outside 0 to size-1 marks no row.
	 */
	private int item;

	public TimeOptionAdapter(Context context, List<String> list, int item) {
		this.mInflater = LayoutInflater.from(context);
		this.list = list;
		this.item = item;
	}

	@Override
	public int getCount() {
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
		if (convertView == null)
			convertView = mInflater.inflate(R.layout.item_time_select, null);
		((TextView) convertView.findViewById(R.id.tv_select_time)).setText(list.get(position));
		// The marker is set both ways because a reused view would otherwise keep the marker from
		// the row it showed before.
		convertView.findViewById(R.id.img_select_time).setVisibility(position == item ? View.VISIBLE : View.GONE);
		return convertView;
	}
}
