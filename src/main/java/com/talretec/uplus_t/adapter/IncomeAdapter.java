/*
 * Shows income entries as list rows, each with a description and an amount. An entry with a
 * non-empty date also shows a header holding the date and that day's income. An entry without a
 * date hides the header, so it reads as a further line under the last dated entry. Row views are
 * recycled through a ViewHolder stored in the view tag.
 */
package com.talretec.uplus_t.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talretec.uplus_t.R;
import com.talretec.uplus_t.model.IncomeListBean;

import java.util.List;

public class IncomeAdapter extends BaseAdapter {
	private final static String TAG = "IncomeAdapter";
	private LayoutInflater mInflater;
	/**
	 * Read by reference; the adapter shows whatever this list holds when the view redraws.
	 */
	private List<IncomeListBean> listIncome = null;
	private Context mCnt;

	public IncomeAdapter(Context context,List<IncomeListBean> _ilb) {
		mInflater = LayoutInflater.from(context);
		mCnt = context;
		listIncome = _ilb;
	}

	@Override
	public int getCount() {
		return listIncome.size();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A new row is inflated only when no recycled view is given.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.activity_income_detail_item2, null);
			holder.rl_income_date = (RelativeLayout) convertView.findViewById(R.id.rl_income_date);
			holder.tv_item_date = (TextView) convertView.findViewById(R.id.tv_item_date);
			holder.tv_item_income = (TextView) convertView.findViewById(R.id.tv_item_income);
			holder.tv_course_content = (TextView) convertView
					.findViewById(R.id.tv_course_content);
			holder.tv_course_income = (TextView) convertView
					.findViewById(R.id.tv_course_income);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		IncomeListBean idlb = listIncome.get(position);
		// The header is shown only when the date is neither null nor empty; a null or "" date
		// takes the header-less branch.
		if ((idlb.getDate() != null)&&(!idlb.getDate().equals(""))) {
			// Visibility is set in both branches because a recycled view may come from a row of
			// the other kind.
			holder.rl_income_date.setVisibility(View.VISIBLE);
			holder.tv_item_date
					.setText(idlb.getDate());
			holder.tv_item_income
					.setText(idlb.getIncomeDay());
			holder.tv_course_content
					.setText(idlb.getDescription());
			holder.tv_course_income
					.setText(idlb.getIncome());
		} else {
			// GONE takes the header out of the layout entirely, so the row shrinks to the
			// description line.
			holder.rl_income_date.setVisibility(View.GONE);
			holder.tv_course_content.setText(idlb.getDescription());
			holder.tv_course_income
					.setText(idlb.getIncome());
		}
		return convertView;
	}

	/**
	 * Holds one row's child views so they are looked up once per inflated row.
	 */
	public final class ViewHolder {
		public TextView tv_item_date;
		public TextView tv_item_income;
		public TextView tv_course_content, tv_course_income;
		public RelativeLayout rl_income_date;
	}
}
