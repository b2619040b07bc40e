/*
 * Binds a list of course-history beans to list rows, one row per bean, reusing recycled row views
 * through a ViewHolder kept in each view's tag. Each row shows teacher name, course name, date and
 * time, address and a state text derived from the bean's status. The teacher avatar is fetched
 * through one AsyncImageLoader. The ImageView's tag records which URL the row currently wants, so
 * a load that finishes after the view has been recycled for another row is dropped. addItems
 * appends to the same list object the adapter reads from.
 */
package com.talretec.uplus_t.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talretec.uplus_t.R;
import com.talretec.uplus_t.model.CourseHistoryBean;
import com.talretec.uplus_t.util.AsyncImageLoader;
import com.talretec.uplus_t.util.CommTools;
import com.talretec.uplus_t.util.LogUtil;

import java.util.List;

/**
 * 教师历史课程
 *
 */
public class CourseHistoryAdp extends BaseAdapter {
    private final static String TAG = "CourseHistoryAdp";
    private LayoutInflater mInflater;
    /**
     * Held by reference, so the caller's list and this adapter share one list, and addItems
     * changes both.
     */
    List<CourseHistoryBean> orderList = null;
    private AsyncImageLoader loader = null;

    public CourseHistoryAdp(Context context,List<CourseHistoryBean> _list) {
        mInflater = LayoutInflater.from(context);
        orderList = _list;
        // One loader serves every row of this adapter.
        loader = new AsyncImageLoader();
    }

    @Override
    public int getCount() {
        return orderList.size();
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
        // Rows are inflated and their child views looked up only when there is no recycled view;
        // otherwise the holder saved in the tag is reused.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.course_history_list_item, null);
            holder.teacherIV = (ImageView) convertView
                    .findViewById(R.id.teacherIV);
            holder.teacherNameTV = (TextView) convertView.findViewById(R.id.teacherNameTV);
            holder.countTV = (TextView) convertView.findViewById(R.id.countTV);
            holder.courseNameTV = (TextView) convertView.findViewById(R.id.courseNameTV);
            holder.courseTimeTV = (TextView) convertView.findViewById(R.id.courseTimeTV);
            holder.courseAddrTV = (TextView) convertView.findViewById(R.id.courseAddrTV);
            
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        
        final CourseHistoryBean ocb = orderList.get(position);
        holder.teacherNameTV.setText(ocb.getTeacherName());
        holder.courseNameTV.setText(ocb.getCourseName());
        // Date and time are joined with one space, so date "D" and time "T" show as "D T".
        holder.courseTimeTV.setText(ocb.getCourseDate() + " " + ocb.getCourseTime());
        holder.courseAddrTV.setText(ocb.getCourseAddress());
        holder.countTV.setText(CommTools.getCourseState(ocb.getStatus()));
        final ImageView logoIV = holder.teacherIV;
        
        // 教师头像
        if(ocb.getTeacherAvatar() == null ||ocb.getTeacherAvatar().equals("")){
        	// An empty tag makes any pending callback for this view's previous avatar fail the URL
        	// match below, so the default logo is not overwritten.
        	logoIV.setTag("");
        	logoIV.setImageResource(R.drawable.img_logo_def);
        }else{
            // The tag is set before loading so the callback can check that this view still belongs
            // to this URL.
            logoIV.setTag(ocb.getTeacherAvatar());
            LogUtil.i(TAG, "logo tag "+position+"--:"+ocb.getTeacherAvatar());
            Drawable d = loader
                    .loadDrawable(ocb.getTeacherAvatar(),
                            new AsyncImageLoader.ImageCallback() {
    
                                @Override
                                public void imageLoaded(Drawable imageDrawable,
                                        String imageUrl) {
                                    // Applies the image only if the load succeeded and the view
                                    // still wants this URL; a recycled view now tagged with
                                    // another row's URL keeps its own image.
                                    if (imageDrawable != null
                                            && logoIV.getTag().toString()
                                                    .equals(imageUrl)) {
                                        logoIV.setImageDrawable(imageDrawable);
                                        Log.i(TAG, "url = " + imageUrl);
                                    }
                                }
                            });
            // A non-null return is shown at once; otherwise the default logo shows until the
            // callback supplies the image.
            if (d != null) {
                logoIV.setImageDrawable(d);
            } else {
                logoIV.setImageResource(R.drawable.img_logo_def);
            }
        }
        
        return convertView;
    }

    /**
     * 对listview添加历史课程
     * 
     * @param _list
     */
    public void addItems(List<CourseHistoryBean> _list) {
        // Null or empty input is ignored. The method does not call notifyDataSetChanged, so the
        // list redraws only when that is called.
        if (_list != null && _list.size() > 0) {
            orderList.addAll(_list);
        }
    }

    /**
     * Caches a row's child views so findViewById runs once per inflated row.
     */
    public final class ViewHolder {
        public ImageView teacherIV;
        public TextView teacherNameTV,countTV,
                courseNameTV,courseTimeTV,courseAddrTV;
    }
}
