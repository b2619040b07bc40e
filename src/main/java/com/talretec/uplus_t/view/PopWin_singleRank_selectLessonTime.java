/*
 * Popup listing ClassConfigBean lesson times through ClassBaseInfoAdp3, which is handed the
 * caller's TextView and this popup's window. Setup matches the day-lesson popup: a full-width,
 * non-focusable window, an adapter only for a non-empty list, and getSelectedObject returning the
 * first checked bean.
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
import com.talretec.uplus_t.adapter.ClassBaseInfoAdp3;
import com.talretec.uplus_t.model.ClassConfigBean;

import java.util.List;

public class PopWin_singleRank_selectLessonTime {
	
	private Context context;
    private PopupWindow popupWindow;
    private TextView chooseDateTV;
	private ListView listView;
	private ClassBaseInfoAdp3 adp=null;
	private List<ClassConfigBean> classList=null;
	
	public PopWin_singleRank_selectLessonTime(Context context,List<ClassConfigBean> _list,TextView _showBeginDateTV){
       this.context=context;
       chooseDateTV=_showBeginDateTV;
       
	   View view = LayoutInflater.from(context).inflate(R.layout.pop_win_lesson_reverse_single_select_new_lessontime,null);
	   // The window is created before setListeners runs, because the adapter is given popupWindow.
	   popupWindow = new PopupWindow(view,context.getResources().getDisplayMetrics().widthPixels,LayoutParams.MATCH_PARENT);
       popupWindow.setFocusable(false);
       popupWindow.setOutsideTouchable(false);
       popupWindow.setBackgroundDrawable(new BitmapDrawable());
       
       classList=_list;
	   listView=(ListView)view.findViewById(R.id.listView);
       // A null or empty list gets no adapter, leaving the list blank.
       if(classList!=null&&classList.size()>0){
    	   setListeners();
       }
	}

	/**
	 * Returns the first checked bean in list order, or null if none is checked or the list is null
	 * or empty.
	 */
	public ClassConfigBean getSelectedObject(){
		ClassConfigBean result=null;
		if(classList!=null&&classList.size()>0){
			for(ClassConfigBean cc:classList){
				if(cc.isChecked()){
					result=cc;
					break;
				}
			}
		}
		return result;
	}
	
	/**
	 * Only builds and attaches the adapter, passing it the date TextView and this popup's window.
	 */
	private void setListeners(){
		adp=new ClassBaseInfoAdp3(context, classList,false,chooseDateTV,popupWindow);
		listView.setAdapter(adp);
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
	 * Replaces any listener set through setDismissListener.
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
