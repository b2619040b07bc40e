/*
 * Popup listing DayClassBean items through ClassBaseInfoAdp2, which is handed the caller's
 * TextView and this popup's window. The caller shows it under an anchor view, and
 * getSelectedObject returns the first checked item in the list.
 */
package com.talretec.uplus_t.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.talretec.uplus_t.R;
import com.talretec.uplus_t.adapter.ClassBaseInfoAdp2;
import com.talretec.uplus_t.model.DayClassBean;

import java.util.List;

public class PopWin_singleRank_dayLesson {
	
	private Context context;
    private PopupWindow popupWindow;
    private TextView chooseDateTV;
	private ListView listView;
	private ClassBaseInfoAdp2 adp=null;
	private List<DayClassBean> classList=null;
	
	public PopWin_singleRank_dayLesson(Context context,List<DayClassBean> _list,TextView _contentTV1){
       this.context=context;
       chooseDateTV=_contentTV1;
       
	   // The window is built before the adapter so the adapter receives a non-null PopupWindow.
	   View view = LayoutInflater.from(context).inflate(R.layout.pop_win_lesson_reverse_single_select_old_lessontime,null,true);
	   popupWindow = new PopupWindow(view,context.getResources().getDisplayMetrics().widthPixels,LayoutParams.MATCH_PARENT);
       popupWindow.setFocusable(false);
       popupWindow.setOutsideTouchable(false);
       popupWindow.setBackgroundDrawable(new BitmapDrawable());
       
       classList=_list;
	   listView=(ListView)view.findViewById(R.id.listView);
       // For a null or empty list no adapter is set and the list shows nothing.
       if(classList!=null&&classList.size()>0){
    	   adp=new ClassBaseInfoAdp2(context, classList,false,chooseDateTV,popupWindow);
       	   listView.setAdapter(adp);
       }
	}

	
	/**  监听关闭 **/
	public void setDismissListener(OnDismissListener _listener){
		popupWindow.setOnDismissListener(_listener);
	}
	
	/**   显示  **/
	public void showAsDropDown(View v){
		popupWindow.showAsDropDown(v);
		popupWindow.update();
	}
	
	/**
	 * Returns the first checked bean in list order, or null when none is checked or the list is
	 * null or empty.
	 */
	public DayClassBean getSelectedObject(){
		DayClassBean result=null;
		if(classList!=null&&classList.size()>0){
			for(DayClassBean cc:classList){
				if(cc.isChecked()){
					result=cc;
					break;
				}
			}
		}
		return result;
	}
	
	/**
	 * Replaces any listener set through setDismissListener, since the window holds one dismiss
	 * listener.
	 */
	public void setOnDismissListener(OnDismissListener _listener){
		popupWindow.setOnDismissListener(_listener);
	}
	
	public boolean isShowing(){
		return popupWindow.isShowing();
	}
	
    public void dismiss(){
	     popupWindow.dismiss();
    }
}
