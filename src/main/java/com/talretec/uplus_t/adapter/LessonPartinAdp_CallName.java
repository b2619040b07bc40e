/*
 * Lists the students of one small class for roll call. Each row shows the real name, or the phone
 * number when the name is empty, plus a lesson-count label and a confirm area styled by the bean's
 * checked flag. Tapping the count text or the arrow opens DialogChooseLessonCount through
 * selectLessonCount. That method writes the chosen count into the list bean and redraws. No
 * message or result is sent from here, so changes stay in the list object passed to the
 * constructor, which is shared by reference.
 */
package com.talretec.uplus_t.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talretec.uplus_t.R;
import com.talretec.uplus_t.model.SmallClassList;
import com.talretec.uplus_t.util.LogUtil;
import com.talretec.uplus_t.view.DialogChooseLessonCount;

import java.util.List;

/**
 * 点名界面
 * 
 */
public class LessonPartinAdp_CallName extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<SmallClassList> list;
	private Context mCnt;

	public LessonPartinAdp_CallName(Context _mCnt, List<SmallClassList> _list) {
		mInflater = LayoutInflater.from(_mCnt);
		list = _list;
		mCnt = _mCnt;
	}

	@Override
	public int getCount() {
		// A null list yields an empty view instead of failing.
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(
					R.layout.activity_course_partin_list_item_call_name, null);
			holder.img_logo = (ImageView) convertView.findViewById(R.id.img_logo);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_count = (TextView) convertView.findViewById(R.id.tv_count);
			holder.sureRL = (RelativeLayout) convertView.findViewById(R.id.sureRL);
			holder.sureSuccIV = (ImageView) convertView.findViewById(R.id.sureSuccIV);
			holder.sureTV = (TextView) convertView.findViewById(R.id.sureTV);
			holder.img_arrow = (ImageView) convertView.findViewById(R.id.img_arrow_down);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Both listeners are reattached on every bind so a recycled view opens the dialog for its
		// current position.
		holder.img_arrow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectLessonCount(position);
			}
		});
		holder.tv_count.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectLessonCount(position);
			}
		});
		SmallClassList lpb = list.get(position);
		LogUtil.i("SmallClass Bean","realName="+lpb.getRealName()+"; cid="+lpb.getCid());
		// The checked flag picks the icon or the text and the matching background. Both branches
		// set all three, so a recycled view does not keep the previous row's look.
		if(lpb.isChecked()){
			holder.sureTV.setVisibility(View.GONE);
			holder.sureSuccIV.setVisibility(View.VISIBLE);
			holder.sureRL.setBackgroundResource(R.drawable.btn_partin_pressed);
		}else{
			holder.sureTV.setVisibility(View.VISIBLE);
			holder.sureSuccIV.setVisibility(View.GONE);
			holder.sureRL.setBackgroundResource(R.drawable.btn_partin_normal);
		}
		// 0 shows 请假; any other count n shows n followed by 课时, e.g. 1 gives "1课时".
		holder.tv_count.setText(lpb.getLessonCount() == 0 ? "请假" : ""+ lpb.getLessonCount() + "课时");
		holder.tv_name.setText((lpb.getRealName() != null && !lpb
				.getRealName().equals("")) ? lpb.getRealName() : lpb
				.getPhone());
		return convertView;
	}
	
	class ViewHolder {
		private TextView tv_name;
		private TextView tv_count;
		private ImageView img_logo,sureSuccIV;
		private RelativeLayout sureRL;
		private ImageView img_arrow;
		private TextView sureTV;
	}
	
	/**
	 * Dialog item 0 sets the count to 0, item 1 to 1, and any other item to 2. The value is
	 * written to the bean at _pos in the shared list.
	 */
	private void selectLessonCount(final int _pos){
		final DialogChooseLessonCount dialog = new DialogChooseLessonCount(mCnt);
		dialog.setOnItemClickListener(new DialogChooseLessonCount.DigLessonItemListener() {
			
			@Override
			public void OnItemClickListener(int position,DialogChooseLessonCount _dialog) {
				if(position == 0){
					list.get(_pos).setLessonCount(0);
				}else if(position == 1){
					list.get(_pos).setLessonCount(1);
				}else{
					list.get(_pos).setLessonCount(2);
				}
				// Redraws so the row's count label picks up the new value before the dialog
				// closes.
				notifyDataSetChanged();
				_dialog.dismiss();
			}
		});
		dialog.show();
	}
}
