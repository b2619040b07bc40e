/*
 * Lists one-to-one students and shows a letter header above the first row whose getFirstWord value
 * matches. For each row, getView calls getPositionForSection to decide whether that row gets the
 * header. It then picks the avatar, the reminder strip or the arrow, and the displayed name from
 * the bean's fields. Tapping a row opens StudentDetailInfoActivity_t with the teacher id from
 * GlobalApplication and the student's uid as a string. addItems appends to the caller's list in
 * place.
 */
package com.talretec.uplus_t.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talretec.uplus_t.GlobalApplication;
import com.talretec.uplus_t.R;
import com.talretec.uplus_t.StudentDetailInfoActivity_t;
import com.talretec.uplus_t.model.OneToOneCousrseListBean;

import java.util.List;

public class OneToOneCourseAdp_T extends BaseAdapter {
private static final String TAG = "AllCourseAdp";
	
	private Context mCnt;
	private LayoutInflater mInflater;
	
	private List<OneToOneCousrseListBean> classCourseList;

	/**
	 * Supplies getTid() for the detail screen when a row is tapped.
	 */
	private GlobalApplication gapp = null;
	public OneToOneCourseAdp_T(Context context, List<OneToOneCousrseListBean> _classCourseList, GlobalApplication _gapp) {
		mInflater = LayoutInflater.from(context);
		mCnt = context;
		classCourseList = _classCourseList;
		gapp = _gapp;
	}
	
	@Override
	public int getCount() {
		return classCourseList.size();
	}

	@Override
	public Object getItem(int position){
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@SuppressLint("NewApi") 
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder=null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_allcourse_vip, null);
			holder.tv_allcourse_pinyin = (TextView) convertView.findViewById(R.id.tv_allcourse_pinyin);
			holder.rl_allcourse_vip = (RelativeLayout) convertView.findViewById(R.id.rl_allcourse_vip);
			holder.img_allcourse = (ImageView) convertView.findViewById(R.id.img_allcourse);
			holder.rl_allcourse_remind = (RelativeLayout) convertView.findViewById(R.id.rl_allcourse_remind);
			
			holder.tv_allcourse_name = (TextView) convertView.findViewById(R.id.tv_allcourse_name);
			holder.tv_allcourse_grade = (TextView) convertView.findViewById(R.id.tv_allcourse_grade);
			
			holder.arrow_allcourse = (ImageView) convertView.findViewById(R.id.arrow_allcourse);
			
			convertView.setTag(holder);
		}else {
			holder=(ViewHolder) convertView.getTag();
		}
		
		// A recycled row may still show a header or strip bound for another bean. Both start
		// hidden, and then this bean sets them.
		holder.rl_allcourse_remind.setVisibility(View.GONE);
		holder.tv_allcourse_pinyin.setVisibility(View.GONE);
		final OneToOneCousrseListBean vipcl = (OneToOneCousrseListBean) classCourseList.get(position);
		// Reorder "1" shows the reminder strip in place of the arrow. Any other value shows the
		// arrow.
		if (vipcl.getReorder().equals("1")) {
			holder.rl_allcourse_remind.setVisibility(View.VISIBLE);
			holder.arrow_allcourse.setVisibility(View.GONE);
		}else {
			holder.rl_allcourse_remind.setVisibility(View.GONE);
			holder.arrow_allcourse.setVisibility(View.VISIBLE);
		}
		// The header shows only on the first row with this first word. For first words [A, A, B],
		// row 0 gets section 0 and shows "A", row 1 gets section 0 and hides it, and row 2 gets
		// section 2 and shows "B".
		int section = getPositionForSection(vipcl.getFirstWord());
		if (position != section) {
			holder.tv_allcourse_pinyin.setVisibility(View.GONE);
		}else {
			holder.tv_allcourse_pinyin.setVisibility(View.VISIBLE);
			holder.tv_allcourse_pinyin.setText(vipcl.getFirstWord());
		}
	
		// Type "2" uses the trial avatar. Every other type uses the default logo.
		if ((vipcl.getType()).equals("2")) {
			holder.img_allcourse.setBackgroundResource(R.drawable.img_allcourse_try);
		}else {
			holder.img_allcourse.setBackgroundResource(R.drawable.img_logo_def);
		}
		
		// Falls back to the phone number when the real name is null or empty.
		if (vipcl.getRealName()!=null && !vipcl.getRealName().equals("")) {
			holder.tv_allcourse_name.setText(vipcl.getRealName());
		}else {
			holder.tv_allcourse_name.setText(vipcl.getPhone());
		}
		holder.tv_allcourse_grade.setText(vipcl.getGradeSname());
		
		holder.rl_allcourse_vip.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mCnt,StudentDetailInfoActivity_t.class);
				intent.putExtra("tid",gapp.getTid());
				intent.putExtra("studentUid",""+vipcl.getUid());
				mCnt.startActivity(intent);
			}
		});
		return convertView;
	}
	


	public final class ViewHolder {
		/** 横线 **/
		private TextView tv_allcourse_pinyin;
		/** vip整个界面 **/
		private RelativeLayout rl_allcourse_vip;
		/** 左边头像 **/
		private ImageView img_allcourse;
		
		/** purple 一对一显示 **/
		private RelativeLayout rl_allcourse_remind;
		/** 名称：门课 **/
		private TextView tv_allcourse_name;
		private TextView tv_allcourse_grade;
		/**大于号**/
		private ImageView arrow_allcourse;
	}

	/** 获得该姓名的首写字母首次出现的位置 **/
	public int getPositionForSection(String section) {
		// A linear scan from the top returns the first index whose first word equals section, or
		// -1 when none does. getView runs this scan once for each bound row.
		int n = -1;
		for (int i = 0; i < classCourseList.size(); i++) {
			String firstWord = classCourseList.get(i).getFirstWord();
			if (firstWord.equals(section)) {
				n = i;
				break;
			}
		}
		return n;
	}
	
	public boolean addItems(List<OneToOneCousrseListBean> _more) {
		// Returns false and changes nothing for null or empty input. After a true result the
		// caller must still call notifyDataSetChanged to redraw.
		if(_more ==null || _more.size()==0)
			return false;
        classCourseList.addAll(_more);
        return true;
	}
}
