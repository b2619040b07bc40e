/*
 * Shows one-to-one course orders as rows with the lesson name, the lesson time, a used/total
 * lesson count and a warning line. The warning line is shown or hidden according to the order's
 * reorder code. addItems appends a further batch of orders onto the same list that getCount and
 * getView read, and it returns whether anything was added.
 */
package com.talretec.uplus_t.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talretec.uplus_t.R;
import com.talretec.uplus_t.model.OrderBean_ST_T;

import java.util.List;

public class Course121Adp extends BaseAdapter {

	private static final String TAG = "Course121Adp";
	private LayoutInflater mInflater;
	private List<OrderBean_ST_T> list;

	public Course121Adp(Context context, List<OrderBean_ST_T> _classCourseList) {
		mInflater = LayoutInflater.from(context);
		this.list = _classCourseList;
	}

	@Override
	public int getCount() {
		// The list must be non-null, because its size is read directly.
		return list.size();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_121course_baseinfo, null);
			holder.nameTV = (TextView) convertView.findViewById(R.id.nameTV);
			holder.usedTV = (TextView) convertView.findViewById(R.id.usedTV);
			holder.lessonTimeTV = (TextView) convertView.findViewById(R.id.lessonTimeTV);
			holder.warmTV = (TextView) convertView.findViewById(R.id.warmTV);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		OrderBean_ST_T cc = list.get(position);
		holder.nameTV.setText(cc.getLessonName());
		holder.lessonTimeTV.setText(cc.getLessonTime());
		// The warning shows for any non-null reorder code other than "0" and "2". For example, "1"
		// shows it, while null, "0" or "2" hide it.
		if (cc.getReorder() != null
				&& !cc.getReorder().equals("0")
				&& !cc.getReorder().equals("2")) {
			holder.warmTV.setVisibility(View.VISIBLE);
		} else {
			holder.warmTV.setVisibility(View.GONE);
		}
		// Html.fromHtml renders the used count in color #ED514E, followed by a plain "/" and the
		// total. For example, 3 used of 10 appears as a colored "3" then "/10".
		holder.usedTV.setText(Html.fromHtml("<font color=\"#ED514E\">" + cc.getUsedLesson() + "</font>/"
				+ cc.getTotalLesson()));
		return convertView;
	}

	public final class ViewHolder {
		private TextView nameTV;
		private TextView usedTV;
		private TextView lessonTimeTV;
		private TextView warmTV;
	}

	/**
	 * Null or empty input leaves the list unchanged and returns false. Otherwise the new orders go
	 * into the list given to the constructor, which the caller also holds, and the caller must
	 * still notify the adapter to redraw.
	 */
	public boolean addItems(List<OrderBean_ST_T> _more) {
		boolean more = false;
		if (_more != null && _more.size() != 0) {
			more = true;
			list.addAll(_more);
		}
		return more;
	}

}
