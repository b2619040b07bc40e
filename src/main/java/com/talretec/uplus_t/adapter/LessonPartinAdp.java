/*
 * Backs the roll-call list. The isRemindRemark flag, fixed at construction, sets the mode for
 * every row. In the not-yet-called mode, each bean's type picks the row layout. Type 0 and type 2
 * rows get a confirm button that posts the cid and lesson count to the handler. Other types open
 * LessonPartinCallNameActivity_t for that class. In the called mode, rows show a phone icon that
 * places a call. Lesson counts are picked in DialogChooseLessonCount by selectCourseNum, which
 * writes into the shared list and redraws. In the called mode it also posts the change to the
 * handler as message 2001. List rows are disabled, so only the child views react to taps.
 */
package com.talretec.uplus_t.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talretec.uplus_t.LessonPartinActivity_t;
import com.talretec.uplus_t.LessonPartinCallNameActivity_t;
import com.talretec.uplus_t.R;
import com.talretec.uplus_t.UplusHandler;
import com.talretec.uplus_t.model.LessonPartinBean;
import com.talretec.uplus_t.util.LogUtil;
import com.talretec.uplus_t.util.ToastUtil;
import com.talretec.uplus_t.view.DialogChooseLessonCount;

import java.util.List;

/**
 * 点名界面
 * 
 */
public class LessonPartinAdp extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<LessonPartinBean> list;
	private Context mCnt;
	/**
	 * Fixed at construction; decides which of the two binding branches every row takes.
	 */
	private boolean isRemindRemark = false;
	/**
	 * Receives the confirm and count-change messages built in this adapter.
	 */
	private UplusHandler mHandler = null;

	public LessonPartinAdp(Context _mCnt, List<LessonPartinBean> _list,boolean _remindRemark, UplusHandler _handler) {
		mInflater = LayoutInflater.from(_mCnt);
		list = _list;
		mCnt = _mCnt;
		mHandler = _handler;
		isRemindRemark = _remindRemark;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(
					R.layout.activity_course_partin_list_item, null);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_content_info = (TextView) convertView.findViewById(R.id.tv_lesson_info);
			holder.tv_count = (TextView) convertView.findViewById(R.id.tv_count);
			holder.sureRL = (RelativeLayout) convertView.findViewById(R.id.sureRL);
			holder.sureSuccIV = (ImageView) convertView.findViewById(R.id.sureSuccIV);
			holder.sureTV = (TextView) convertView.findViewById(R.id.sureTV);
			holder.img_arrow = (ImageView) convertView.findViewById(R.id.img_arrow_down);
			

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final LessonPartinBean lpb = list.get(position);
		// A count of 0 shows 请假; any other count n shows n followed by 课时, e.g. 2 gives "2课时".
		holder.tv_count.setText(lpb.getCourseNum() == 0 ? "请假" : ""+ lpb.getCourseNum() + "课时");
		// Listeners are set on every bind so they capture this row's position and bean rather than
		// those of the row the view was recycled from.
		holder.img_arrow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectCourseNum(position,lpb);
			}
		});
		// 未点名
		if (!isRemindRemark) {
			LogUtil.i("LessonPartInAdp", "lpb.getType()="+lpb.getType());
			// Type 0 rows can both confirm and change the lesson count.
			if(lpb.getType() == 0){
				// 学生姓名
				holder.tv_name.setText((lpb.getRealName() != null && !lpb
						.getRealName().equals("")) ? lpb.getRealName() : lpb
						.getPhone());
				holder.tv_content_info.setText(lpb.getGrade() + lpb.getSname() + " "
						+ lpb.getCourseDate() + " " + lpb.getCourseIndex());
				holder.sureTV.setText("确认");
				// Both views' visibility is set explicitly because a recycled view may come from a
				// small-class row, which shows the opposite pair.
				holder.sureTV.setVisibility(View.VISIBLE);
				holder.sureSuccIV.setVisibility(View.GONE);
				holder.sureTV.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Message msg = new Message();
						msg.arg1 = position;
						// REQ_CODE_SUBMIT_121_PARTIN carries a confirm to the handler. arg1 is the row and obj is a
						// one-element JSON array: cid 12 with courseNum 1 gives
						// [{"cid":12,"courseNum":1}].
						msg.obj = "[{\"cid\":" + lpb.getCid() + ",\"courseNum\":" + lpb.getCourseNum() + "}]";
						msg.what = LessonPartinActivity_t.REQ_CODE_SUBMIT_121_PARTIN;
						mHandler.sendMessage(msg);
					}
				});
				// Arrow and count text both open the count dialog for type 0.
				holder.img_arrow.setVisibility(View.VISIBLE);
				holder.tv_count.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						selectCourseNum(position,lpb);						
					}
				});
			}else if(lpb.getType() == 2){ // 试听课程，不能选择课时数
				// 学生姓名
				holder.tv_name.setText((lpb.getRealName() != null && !lpb
						.getRealName().equals("")) ? lpb.getRealName() : lpb
						.getPhone());
				holder.tv_content_info.setText(lpb.getGrade() + lpb.getSname() + "试听" + " "
						+ lpb.getCourseDate() + " " + lpb.getCourseIndex());
				holder.sureTV.setText("确认");
				holder.sureTV.setVisibility(View.VISIBLE);
				holder.sureSuccIV.setVisibility(View.GONE);
				// Clears a count listener the recycled view may still carry from a type 0 row.
				holder.tv_count.setOnClickListener(null);
				holder.sureTV.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Message msg = new Message();
						msg.arg1 = position;
						// Same payload as for type 0: the bean's current count, which for type 2
						// cannot be changed here.
						msg.obj = "[{\"cid\":" + lpb.getCid() + ",\"courseNum\":" + lpb.getCourseNum() + "}]";
						msg.what = LessonPartinActivity_t.REQ_CODE_SUBMIT_121_PARTIN;
						mHandler.sendMessage(msg);
					}
				});
				holder.img_arrow.setVisibility(View.INVISIBLE);
			}else{ // 小班课，进入点名列表
				// 课程名
				holder.tv_name.setText(lpb.getCourseName());
				// 上课日期+具体时间
				holder.tv_content_info.setText(lpb.getCourseDate() + " " + lpb.getCourseIndex());
				holder.sureTV.setText("确认");
				// In small-class rows the confirm text is hidden, and sureSuccIV becomes a forward
				// arrow that opens the roll-call screen.
				holder.sureTV.setVisibility(View.GONE);
				holder.sureSuccIV.setVisibility(View.VISIBLE);
				holder.sureSuccIV.setImageResource(R.drawable.ic_arrow_right_callname);
				holder.img_arrow.setVisibility(View.INVISIBLE);
				// Clears count and arrow interaction so a recycled view cannot open the count
				// dialog for a class row.
				holder.tv_count.setOnClickListener(null);
				holder.sureSuccIV.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Position and bean travel inside a nested Bundle under the key "bundle";
						// the bean is passed as a Serializable.
						Intent i = new Intent();
						Bundle bundle = new Bundle();
						bundle.putInt("position", position);
						bundle.putSerializable("lessonPartinBean", lpb);
						i.putExtra("bundle", bundle);
						// The "position" extra and REQ_CODE_CALL_NAME let the calling Activity
						// match the result to this row. mCnt must be an Activity for the cast
						// below.
						i.setClass(mCnt, LessonPartinCallNameActivity_t.class);
						((Activity)mCnt).startActivityForResult(i, LessonPartinActivity_t.REQ_CODE_CALL_NAME);
					}
				});
			}			
		}
		// 已经点名
		else if (isRemindRemark) {
 			// In called mode every row gets the count dialog except type 2, which also hides the
 			// arrow.
 			LogUtil.i("LessonPartinAdp", "lpb.getType()="+lpb.getType());
			if(lpb.getType() != 2){
				holder.img_arrow.setVisibility(View.VISIBLE);
				holder.tv_count.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						selectCourseNum(position,lpb);
					}
				});
			}else{
				holder.img_arrow.setVisibility(View.INVISIBLE);
				holder.tv_count.setOnClickListener(null);
			}
			// Shows the real name, or the phone number when the real name is null or empty.
			holder.tv_name.setText((lpb.getRealName() != null && !lpb
					.getRealName().equals("")) ? lpb.getRealName() : lpb
					.getPhone());
			holder.tv_content_info.setText(lpb.getCourseName() + "  "
					+ lpb.getCourseDate() +"  " + lpb.getCourseIndex());
			
			holder.sureTV.setVisibility(View.GONE);
			holder.sureSuccIV.setVisibility(View.VISIBLE);
			// The same ImageView is reused here as a phone button, replacing the arrow icon a
			// recycled view may hold.
			holder.sureSuccIV.setImageResource(R.drawable.ic_tel_normal);
			holder.sureSuccIV.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// An empty or null phone shows a toast instead of starting a call.
					if(lpb.getPhone() == null || lpb.getPhone().equals("")){
						ToastUtil.showShort(mCnt, "家长电话为空");
					}else{
						Intent intent = new Intent();
						// ACTION_CALL dials immediately rather than opening the dialer, and it
						// needs the CALL_PHONE permission.
						intent.setAction(Intent.ACTION_CALL);
						intent.setData(Uri.parse("tel:" + lpb.getPhone())); 
						mCnt.startActivity(intent);
					}
				}
			});
		}

		return convertView;
	}
	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	/**
	 * Every row reports disabled, so list-level clicks and selection never fire; taps are handled
	 * only by the listeners set on child views.
	 */
	@Override
	public boolean isEnabled(int position) {
		return false;
	}
	class ViewHolder {
		private TextView tv_name;
		private TextView tv_count;
		private TextView tv_content_info;
		private ImageView img_logo,sureSuccIV;
		private RelativeLayout sureRL;
		private ImageView img_arrow;
		private TextView sureTV;
	}
	
	/**
	 * Maps the dialog's choice to a count: item 0 gives 0, item 1 gives 1, and any other item
	 * gives 2. The count is stored in the list bean at _pos, and the list is redrawn. While the
	 * list is unchanged since binding, lpb is that same bean, so the message below carries the new
	 * count. For example, picking item 1 for cid 12 sends obj [{"cid":12,"courseNum":1}] with arg2
	 * 1.
	 */
	private void selectCourseNum(final int _pos,final LessonPartinBean lpb){
		final DialogChooseLessonCount dialog = new DialogChooseLessonCount(mCnt);
		dialog.setOnItemClickListener(new DialogChooseLessonCount.DigLessonItemListener() {
			
			@Override
			public void OnItemClickListener(int position,DialogChooseLessonCount _dialog) {
				if(position == 0){
					list.get(_pos).setCourseNum(0);
				}else if(position == 1){
					list.get(_pos).setCourseNum(1);
				}else{
					list.get(_pos).setCourseNum(2);
				}
				notifyDataSetChanged();
				// Only the called mode reports count changes at once. In the other mode the new
				// count is kept in the list and sent when the row's confirm button is tapped.
				if(isRemindRemark){
					Message msg = new Message();
					msg.arg1 = _pos;
					msg.obj = "[{\"cid\":" + lpb.getCid() + ",\"courseNum\":" + lpb.getCourseNum() + "}]";
					msg.what = 2001;
					msg.arg2 = lpb.getCourseNum();
					mHandler.sendMessage(msg);
				}
				// The dialog is closed only after the list is updated and any message is posted.
				_dialog.dismiss();
			}
		});
		dialog.show();
	}
}
