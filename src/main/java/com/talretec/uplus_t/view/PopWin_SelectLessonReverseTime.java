/*
 * Popup for choosing a lesson schedule type (0–2), a weekday option (0–8) and one or more lessons
 * from a checkable list. It validates the choice when the confirm button is pressed. The
 * constructor inflates the layout, gathers the type and weekday views into index-aligned arrays,
 * attaches listeners and paints the initial selection. Clicks then update mLessonTypeId and
 * mWeekDayId, which the public getters read to build the weekday string and the display text.
 * Lesson check state lives on the ClassConfigBean items of the caller's list, which is also handed
 * to the adapter.
 */
package com.talretec.uplus_t.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.talretec.uplus_t.R;
import com.talretec.uplus_t.adapter.ClassBaseInfoAdp;
import com.talretec.uplus_t.model.ClassConfigBean;
import com.talretec.uplus_t.util.ToastUtil;

import java.util.List;

@SuppressLint("NewApi")
public class PopWin_SelectLessonReverseTime {
	
	private Context context;
    private PopupWindow popupWindow;
	private ListView listView;
	private ClassBaseInfoAdp adp=null;
	private int selectPos=-1;
	/**
	 * The caller's list; checked flags on its items are what haveOneLessonChecked and
	 * getPopWinReturnShowStr read, and every type click clears them.
	 */
	private List<ClassConfigBean> classList=null;
	
	private LinearLayout row0,row1;
	private TextView[] lessonTypeTVs=null,weekDayTVs=null;
	/**
	 * Index into lessonTypeTVs; it also decides which weekday row is visible: row0 for 0, row1 for
	 * 2, neither for 1.
	 */
	private int mLessonTypeId=0;
	/**
	 * Index into weekDayTVs: 0–6 are the buttons in row0, 7 and 8 the combined-day buttons in
	 * row1.
	 */
	private int mWeekDayId=0;
	private Button sureBtn=null;
	
	/**
	 * _lessonTypeId : 0=每周; 1=每天; 2=隔天
	 * _weekDayId : 0-6 对应第一到第七个星期按钮; 7=一、三、五, 8=二、四、六
	 */
	public PopWin_SelectLessonReverseTime(Context context,List<ClassConfigBean> _list,int _lessonTypeId,int _weekDayId){
       this.context=context;
       classList=_list;
       mLessonTypeId=_lessonTypeId;
       mWeekDayId=_weekDayId;
       
	   View view = LayoutInflater.from(context).inflate(R.layout.pop_win_lesson_reverse_select_time,null);
	   row0=(LinearLayout)view.findViewById(R.id.row0);
	   row1=(LinearLayout)view.findViewById(R.id.row1);
	   sureBtn=(Button)view.findViewById(R.id.sureBtn);
	   initArrays(view);
	   listView=(ListView)view.findViewById(R.id.listView);
       // The adapter is only created for a non-empty list, so adp stays null otherwise; the type
       // listener repeats this check before touching adp.
       if(classList!=null&&classList.size()>0){
    	   adp=new ClassBaseInfoAdp(context, classList, true);
       	   listView.setAdapter(adp);
       }
	   // Full screen width and parent height; not focusable and ignoring outside touches, so it is
	   // closed through dismiss() or the confirm button.
	   popupWindow = new PopupWindow(view,context.getResources().getDisplayMetrics().widthPixels,LayoutParams.MATCH_PARENT);
       popupWindow.setFocusable(false);
       popupWindow.setOutsideTouchable(false);
       popupWindow.setBackgroundDrawable(new BitmapDrawable());
       
	   setListeners();
       // Paints the initial highlights and shows the weekday row that matches the initial type.
       refreshLessonTypesById(mLessonTypeId);
	   refreshWeekDaysById(mWeekDayId);
	   row0.setVisibility(mLessonTypeId == 0 ? View.VISIBLE : View.GONE);
	   row1.setVisibility(mLessonTypeId == 2 ? View.VISIBLE : View.GONE);
	}
	
	/**
	 * Array positions are the ids used throughout: lessonTypeTVs[i] is type i and weekDayTVs[i] is
	 * weekday id i, with the last two slots holding the combined-day buttons.
	 */
	private void initArrays(View view){
		 lessonTypeTVs=new TextView[3];
		 weekDayTVs=new TextView[9];
		 
		 TextView type1 =(TextView)view.findViewById(R.id.type1);
		 TextView type2 =(TextView)view.findViewById(R.id.type2);
		 TextView type3 =(TextView)view.findViewById(R.id.type3);
		 lessonTypeTVs[0]=type1;
		 lessonTypeTVs[1]=type2;
		 lessonTypeTVs[2]=type3;
		 
		 TextView weekTV1 =(TextView)view.findViewById(R.id.weekTV1);
		 TextView weekTV2 =(TextView)view.findViewById(R.id.weekTV2);
		 TextView weekTV3 =(TextView)view.findViewById(R.id.weekTV3);
		 TextView weekTV4 =(TextView)view.findViewById(R.id.weekTV4);
		 TextView weekTV5 =(TextView)view.findViewById(R.id.weekTV5);
		 TextView weekTV6 =(TextView)view.findViewById(R.id.weekTV6);
		 TextView weekTV7 =(TextView)view.findViewById(R.id.weekTV7);
		 TextView weekTV8 =(TextView)view.findViewById(R.id.week135TV);
		 TextView weekTV9 =(TextView)view.findViewById(R.id.week246TV);
		 weekDayTVs[0]=weekTV1;
		 weekDayTVs[1]=weekTV2;
		 weekDayTVs[2]=weekTV3;
		 weekDayTVs[3]=weekTV4;
		 weekDayTVs[4]=weekTV5;
		 weekDayTVs[5]=weekTV6;
		 weekDayTVs[6]=weekTV7;
		 weekDayTVs[7]=weekTV8;
		 weekDayTVs[8]=weekTV9;
	}
	
	/** 返回类型  0=每周; 1=每天; 2=隔天 */
	public int getLessonType(){
		return mLessonTypeId;
	}

    /** 返回星期字符串：类型0为单个星期("1"-"7")，类型1为"123456"，类型2为"135"或"246"；无效时为空串 */
	public String getWeekDayIdStr(){
		// Example: type 0 with id 2 gives "3"; type 0 with id 7 gives "" because only ids 0–6 are
		// single days; type 2 with id 8 gives "246"; type 1 ignores the id.
		String _weekDayIds="";
		if(mLessonTypeId==0){
		   _weekDayIds=(mWeekDayId<7)? (mWeekDayId+1)+"" :"";	
		}else if(mLessonTypeId==1){
		   _weekDayIds="123456";
		}else{
		   _weekDayIds=(mWeekDayId==7)? "135":((mWeekDayId==8)? "246":"");	
		}
		return _weekDayIds;
	}
	
	/** 至少要选中一节课**/
	public boolean haveOneLessonChecked(){
		// A null or empty list yields false, so the confirm button refuses to close.
		boolean result=false;
		if(classList!=null&&classList.size()!=0){
			for(ClassConfigBean cc:classList){
				if(cc.isChecked()) {result=true;break;}
			}
		}
		return result;
	}
	
	/**   显示的结果  **/
	public String getPopWinReturnShowStr(){
		// Builds one line per checked lesson: the selected weekday button's text (or a fixed label
		// for type 1), then the lesson index and text. Because prefix already ends in a space, two
		// spaces separate it from the index. classList must be non-null here.
		String result="";
		String prefix="";
		if(mLessonTypeId==0){
		   prefix+=weekDayTVs[mWeekDayId].getText().toString();
		}else if(mLessonTypeId==1){
		   prefix+="每天";
		}else{
		   prefix+=weekDayTVs[mWeekDayId].getText().toString();
		}
		prefix+=" ";
		for(ClassConfigBean cc:classList){
			if(cc.isChecked()){
				result+=prefix+" "+cc.getIndex()+" "+cc.getText()+"\n";
			}
		}
		// Only the final newline is cut; with no checked lessons the result stays empty.
		if(result.endsWith("\n")) result=result.substring(0,result.length()-1);
		return result;
	}
	
	
	private void setListeners(){
	   // Each view's tag holds its array index, so the listener recovers the id from whichever
	   // view was clicked.
	   for(int i=0;i<3;i++){
		    lessonTypeTVs[i].setTag(i);
		    lessonTypeTVs[i].setOnClickListener(new OnClickListener() {
		    	@Override
				public void onClick(View v) {
					mLessonTypeId=Integer.valueOf(v.getTag().toString());
					refreshLessonTypesById(mLessonTypeId);

					// Switching type resets the weekday to the first option of the row just shown:
					// 7 for type 2, 0 for type 0. Type 1 keeps mWeekDayId, since getWeekDayIdStr
					// ignores it then.
					if(mLessonTypeId==2){
						row0.setVisibility(View.GONE);
						row1.setVisibility(View.VISIBLE);
						mWeekDayId=7;
						refreshWeekDaysById(mWeekDayId);
					}else if(mLessonTypeId==0){
						row0.setVisibility(View.VISIBLE);
						row1.setVisibility(View.GONE);
						mWeekDayId=0;
						refreshWeekDaysById(mWeekDayId);
					}else{
						row0.setVisibility(View.GONE);
						row1.setVisibility(View.GONE);
					}
					
					//类型改变后，所有课程都取消选中
					if(classList!=null&&classList.size()>0){
						for(ClassConfigBean cc:classList){
							cc.setChecked(false);
						}
						adp.notifyDataSetChanged();
					}
				}
			});
	   }
	   
	   for(int i=0;i<9;i++){
		    weekDayTVs[i].setTag(i);
		    weekDayTVs[i].setOnClickListener(new OnClickListener() {
		    	@Override
				public void onClick(View v) {
					mWeekDayId=Integer.valueOf(v.getTag().toString());
					refreshWeekDaysById(mWeekDayId);
				}
			});
	    }
	   
	   sureBtn.setOnClickListener(new OnClickListener() {
		    @Override
			public void onClick(View v) {
				//判断周期一定要有
				if(getWeekDayIdStr().equals("")){
					ToastUtil.showShort(context, "您没选择星期");
					return;
				}
				//判断至少一节课要选中
				if(!haveOneLessonChecked()){
					ToastUtil.showShort(context, "至少选择一节课");
					return;
				}
				// Dismissing fires the listener set through setDismissListener or
				// setOnDismissListener, where the getters can be read.
				popupWindow.dismiss();
			}
	   });
	   
	}
	
	
	/**
	 * Highlights the view at mPosition and resets the others; a position outside 0–2 highlights
	 * none.
	 */
	private void refreshLessonTypesById(int mPosition){
		for (int i = 0; i < 3; i++) {
			if(mPosition==i){
			  lessonTypeTVs[i].setTextColor(context.getResources().getColor(R.color.red));
			  lessonTypeTVs[i].setBackgroundResource(R.drawable.bg_index_popwin_textbox_pressed);
			}else{
			  lessonTypeTVs[i].setTextColor(context.getResources().getColor(R.color.teacher_list_normal_text_color));
			  lessonTypeTVs[i].setBackgroundColor(context.getResources().getColor(R.color.transparent));
			}
		}
	}
	
	/**
	 * Same scheme over the nine weekday views, except that unselected views get the normal
	 * drawable instead of a transparent color.
	 */
	private void refreshWeekDaysById(int mPosition){
		for (int i = 0; i < 9; i++) {
			if(mPosition==i){
			  weekDayTVs[i].setTextColor(context.getResources().getColor(R.color.red));
			  weekDayTVs[i].setBackgroundResource(R.drawable.bg_index_popwin_textbox_pressed);
			}else{
			  weekDayTVs[i].setTextColor(context.getResources().getColor(R.color.teacher_list_normal_text_color));
			  weekDayTVs[i].setBackgroundResource(R.drawable.bg_freetime_normal);
			}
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
	
	/**   关闭  **/
	public void dismiss(){
		popupWindow.dismiss();
	}
	
	/**
	 * Same effect as setDismissListener; whichever is called last replaces the other's listener.
	 */
	public void setOnDismissListener(OnDismissListener _listener){
		popupWindow.setOnDismissListener(_listener);
	}
	
	public boolean isShowing(){
		return popupWindow.isShowing();
	}
}
