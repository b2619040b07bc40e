/*
 * Binds a list of ClassCourseListBean entries to item_allcourse_class rows. Each row shows the
 * class name, a badge chosen by type, the count of lessons given against the total, the time and
 * the address. getView reuses rows through a ViewHolder kept in the view's tag. Tapping a row
 * opens CourseDetailActivity_T with the class name and cid. The list given to the constructor is
 * held by reference and addItems appends to it without notifying, so the caller has to call
 * notifyDataSetChanged before new rows show.
 */
package com.talretec.uplus_t.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talretec.uplus_t.CourseDetailActivity_T;
import com.talretec.uplus_t.R;
import com.talretec.uplus_t.UplusHandler;
import com.talretec.uplus_t.model.ClassCourseListBean;

import java.util.List;

public class AllCourseClassAdp extends BaseAdapter{
	
	private static final String TAG = "AllCourseAdp";
	private LayoutInflater mInflater;
	private List<ClassCourseListBean> classCourseList;
	private Context mCnt;
	private UplusHandler mhandler;
	
	public AllCourseClassAdp(Context context,List<ClassCourseListBean> _classCourseList){
		mInflater = LayoutInflater.from(context);
		mCnt = context;
		classCourseList = _classCourseList;
	}

	@Override
	public int getCount() {
		return classCourseList.size();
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
		final ViewHolder holder;
		// A null convertView means no recycled row is available, so the layout is inflated and its
		// child views are looked up once and cached in the holder; otherwise the cached holder is
		// read back from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_allcourse_class, null);
			holder.ll_allcourse_class = (LinearLayout) convertView.findViewById(R.id.ll_allcourse_class);
			holder.img_allcourse_class_title_famous = (TextView) convertView.findViewById(R.id.img_allcourse_class_title_famous);
			holder.img_allcourse_class_title_try = (TextView) convertView.findViewById(R.id.img_allcourse_class_title_try);
			holder.tv_allcourse_class_title_name = (TextView) convertView.findViewById(R.id.tv_allcourse_class_title_name);
			holder.tv_allcourse_class_title_rightlesson = (TextView) convertView.findViewById(R.id.tv_allcourse_class_title_rightlesson);
			holder.tv_allcourse_class_title_leftlesson = (TextView) convertView.findViewById(R.id.tv_allcourse_class_title_leftlesson);
			holder.tv_allcourse_class_content_time = (TextView) convertView.findViewById(R.id.tv_allcourse_class_content_time);
			holder.tv_allcourse_class_content_place = (TextView) convertView.findViewById(R.id.tv_allcourse_class_content_place);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Both badges are hidden first because a recycled row may still show the badge of its
		// earlier item; then type "1" shows the famous badge, type "2" the try badge, and any
		// other value shows neither.
		holder.img_allcourse_class_title_famous.setVisibility(View.GONE);
		holder.img_allcourse_class_title_try.setVisibility(View.GONE);
		final ClassCourseListBean ccl = classCourseList.get(position);
		if (ccl.getType().equals("1")) {
			holder.img_allcourse_class_title_famous.setVisibility(View.VISIBLE);
		}
		if (ccl.getType().equals("2")) {
			holder.img_allcourse_class_title_try.setVisibility(View.VISIBLE);
		}
		holder.tv_allcourse_class_title_name.setText(ccl.getClassName());
		// The right label shows "/total" and the left label shows total minus left, i.e. lessons
		// already given: total "20" and left "5" display as "15" and "/20". Both strings must
		// parse as integers, or parseInt throws NumberFormatException.
		holder.tv_allcourse_class_title_rightlesson.setText("/"+ccl.getLessonTotal());
		int i = Integer.parseInt(ccl.getLessonTotal())-Integer.parseInt(ccl.getLessonLeft());
		holder.tv_allcourse_class_title_leftlesson.setText(i+"");
		holder.tv_allcourse_class_content_time.setText(ccl.getTime());
		holder.tv_allcourse_class_content_place.setText(ccl.getAddress());
		
		// The listener is set on every bind so that it captures this position's bean even when the
		// row is recycled.
		holder.ll_allcourse_class.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mCnt, CourseDetailActivity_T.class); 
				intent.putExtra("title", ccl.getClassName());
				intent.putExtra("cid",ccl.getCid());
				mCnt.startActivity(intent);
			}
		});
		return convertView;
	}
	
	public final class ViewHolder {
		private LinearLayout ll_allcourse_class;
		private TextView img_allcourse_class_title_famous;
		private TextView img_allcourse_class_title_try;
		private TextView tv_allcourse_class_title_name;
		private TextView tv_allcourse_class_title_rightlesson;
		private TextView tv_allcourse_class_title_leftlesson;
		private TextView tv_allcourse_class_content_time;
		private TextView tv_allcourse_class_content_place;
	}

	/**
	 * Returns false and leaves the list unchanged for null or empty input; otherwise appends the
	 * items in order and returns true.
	 */
	public boolean addItems(List<ClassCourseListBean> _more) {
		if(_more==null || _more.size() == 0)
			return false;
		classCourseList.addAll(_more);
		return true;
	}
	
	
}
