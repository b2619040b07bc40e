/*
 * Adapts a list of EvaList entries to rows holding a date, the impression text and a rating. Each
 * row's child views are found once and cached in a ViewHolder stored as the view's tag.
 */
package com.talretec.uplus_t.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.talretec.uplus_t.R;
import com.talretec.uplus_t.model.EvaList;

import java.util.List;

/**
 * 本月评价列表：每天的第一条评价显示日期，每条显示印象与评分
 */
public class MyRemarkAdp_t extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<EvaList> list;

	public MyRemarkAdp_t(Context context, List<EvaList> _list) {
		mInflater = LayoutInflater.from(context);
		list = _list;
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
		ViewHolder holder;
		// A new row is inflated and its holder attached. A recycled row gets its holder back from
		// the tag, which avoids repeating findViewById.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.activity_my_remark_list_item, null);
			holder.dateTV = (TextView) convertView.findViewById(R.id.dateTV);
			holder.badInfoTV = (TextView) convertView.findViewById(R.id.badInfoTV);
			holder.scoreRB = (RatingBar) convertView.findViewById(R.id.scoreRB);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		EvaList eva = list.get(position);
		// Visibility is set both ways so that a recycled row does not keep another entry's date.
		// The date text is filled in even when hidden.
		holder.dateTV.setVisibility(eva.isShowDate() ? View.VISIBLE : View.GONE);
		holder.dateTV.setText(eva.getDate());
		holder.badInfoTV.setText(eva.getImpression());
		// getRatio goes straight to setRating, so it must already be on the RatingBar's scale.
		holder.scoreRB.setRating(eva.getRatio());
		return convertView;
	}

	class ViewHolder {
		private TextView dateTV;
		private TextView badInfoTV;
		private RatingBar scoreRB;
	}
}
