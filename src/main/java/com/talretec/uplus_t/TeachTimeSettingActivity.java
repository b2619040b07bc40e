/*
 * Loads the teacher's weekly course slots, shows them as a 7-by-7 grid of cells, and lets the
 * teacher toggle the open cells before submitting. onCreate binds the views and builds mHandler,
 * and only then calls getTime, because the request thread is handed mHandler and would otherwise
 * receive null. The fetch result reaches succ, which parses timeList and calls initGridDatas. Cell
 * clicks then change the beans in timeList in place, and save reads those same beans to build the
 * submit request, whose reply comes back through succ2.
 */
package com.talretec.uplus_t;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.talretec.uplus_t.model.TeachTimeSettingBean;
import com.talretec.uplus_t.util.LogUtil;
import com.talretec.uplus_t.util.SubmitRequestThread;
import com.talretec.uplus_t.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;

/**
 * 授课时间设置
 * 教师按周一到周日设置每天可授课的时间段
 */
public class TeachTimeSettingActivity extends BaseActivity
{
    
	private static final String URL = Constants.API_URL + "/t/teacher/course";
	private static final String URL_SUBMIT_CHANGES = Constants.API_URL + "/t/teacher/course";
	private static final String[] WEEK_NAME_ARRAY = { "周一", "周二", "周三", "周四", "周五", "周六", "周日" }; 
	
	// 主界面
	private RelativeLayout bodyIn = null;
	// 每行行首的“周几”
	private TextView[] weekNameTVs = new TextView[7];
	// 每行7个格子，共有7行
	private RelativeLayout[] timeGrids = new RelativeLayout[49];
	// 首次加载时显示loading页面
	private boolean firstLoading = true;
	// loading页面背景
	private RelativeLayout loadingIn = null;
	
	private Button saveBtn = null;
	
	private LinearLayout row0;
	private LinearLayout row1;
	private LinearLayout row2;
	private LinearLayout row3;
	private LinearLayout row4;
	private LinearLayout row5;
	private LinearLayout row6;
	
    private UplusHandler mHandler = null;
    
    /**
     * Beans in the order they fill timeGrids: position n fills cell n. The same objects are set as
     * cell tags, flipped by clicks and read by save.
     */
    private List<TeachTimeSettingBean> timeList = null;
	
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teach_time_setting);
        
        findView();
        initHandler();
        
        getTime();
    }
    
    private void findView()
    {
    	initActivityTitle("授课时间设置");
    	bodyIn = (RelativeLayout) findViewById(R.id.bodyIn);
    	
    	// 周一到周日
    	row0 = (LinearLayout) bodyIn.findViewById(R.id.row0);
    	row1 = (LinearLayout) bodyIn.findViewById(R.id.row1);
    	row2 = (LinearLayout) bodyIn.findViewById(R.id.row2);
    	row3 = (LinearLayout) bodyIn.findViewById(R.id.row3);
    	row4 = (LinearLayout) bodyIn.findViewById(R.id.row4);
    	row5 = (LinearLayout) bodyIn.findViewById(R.id.row5);
    	row6 = (LinearLayout) bodyIn.findViewById(R.id.row6);
    	// Rows are ordered Monday to Sunday, so row i matches WEEK_NAME_ARRAY[i] and owns cells
    	// i*7 to i*7+6.
    	LinearLayout[] rows = {row0,row1,row2,row3,row4,row5,row6};
    	
    	for(int i = 0; i < 7; i++)
    	{
    		weekNameTVs[i] = (TextView) rows[i].findViewById(R.id.weekNameTV);
    		weekNameTVs[i].setText(WEEK_NAME_ARRAY[i]);
    		
    		// Cells are stored row by row. For example, Tuesday (i=1) with class3 lands at index
    		// 1*7+2 = 9, which is also the timeList position that fills it.
    		timeGrids[i*7+0] = (RelativeLayout) rows[i].findViewById(R.id.tv_school_timetable_item_class1);
    		timeGrids[i*7+1] = (RelativeLayout) rows[i].findViewById(R.id.tv_school_timetable_item_class2);
    		timeGrids[i*7+2] = (RelativeLayout) rows[i].findViewById(R.id.tv_school_timetable_item_class3);
    		timeGrids[i*7+3] = (RelativeLayout) rows[i].findViewById(R.id.tv_school_timetable_item_class4);
    		timeGrids[i*7+4] = (RelativeLayout) rows[i].findViewById(R.id.tv_school_timetable_item_class5);
    		timeGrids[i*7+5] = (RelativeLayout) rows[i].findViewById(R.id.tv_school_timetable_item_class6);
    		timeGrids[i*7+6] = (RelativeLayout) rows[i].findViewById(R.id.tv_school_timetable_item_class7);
    	}
    	
    	loadingIn = (RelativeLayout) findViewById(R.id.loadingIn);
    	saveBtn = (Button) findViewById(R.id.saveTV);
    	saveBtn.setText("提交");
    }
    
	public void save(View view)
	{
		// If the list has not been loaded, because the fetch has not returned or it failed, a tap
		// does nothing.
		if(timeList != null && timeList.size() > 0)
		{
			// 筛选出授课时段已发生变更的tcid
			String tcids = "";
			// The changed flag flips on every click, so a cell clicked twice counts as unchanged
			// again. This scan only decides whether to submit at all.
			for(TeachTimeSettingBean sb:timeList)
			{
				if(sb.isChanged())
					tcids += sb.getTcid() + ",";
			}
			// Drops the trailing comma, e.g. "3,7," becomes "3,7".
			if(!tcids.equals("") && tcids.endsWith(","))
				tcids = tcids.substring(0, tcids.length()-1);
			
			if(tcids.equals(""))
			{
				ToastUtil.showShort(this, "您没修改时间");
				return;
			}
			
			// 筛选出状态为0的tcid，传给网络端
			String webTcids = "";
			// The request carries every slot whose status is 0, not only the changed ones. If tcid
			// 5 was already 0 and tcid 9 was toggled to 0, webTcids is "5,9". If every slot ends
			// at status 1, an empty string is sent.
			for(TeachTimeSettingBean sb:timeList)
			{
				if(sb.getStatus() == 0)
					webTcids += sb.getTcid() + ",";
			}
			if(!webTcids.equals("") && webTcids.endsWith(","))
				webTcids = webTcids.substring(0, webTcids.length()-1);
			
			LogUtil.i(TAG, "webTcids="+webTcids);
			
			getSubmitSettings(webTcids);
		}
	}
	
	private void getTime()
	{
		Map<String, String> params = new HashMap<String, String>();
		params.put("tid", gapp.getRid() == null ? "" : gapp.getTid()); // id
		
		SubmitRequestThread mThread = new SubmitRequestThread(this, 2, URL, TAG, mHandler, params, 1);
		
		// The loading page covers the screen only on the first fetch. Clearing firstLoading makes
		// any later getTime call run without it.
		if(firstLoading)
		{
			mThread.showLoadingAnimPage(loadingIn);
			firstLoading = false;
		}
		mThread.start();
	}
    
    private void getSubmitSettings(String _tcids)
    {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("tid", gapp.getTid()));
		params.add(new BasicNameValuePair("tcids", _tcids));
		
		SubmitRequestThread mThread = new SubmitRequestThread(TeachTimeSettingActivity.this, 
				1, URL_SUBMIT_CHANGES, TAG, mHandler, params, 2);
		// dig stays up during the submit until mHandler dismisses it when a reply arrives.
		mThread.showDig(dig, null);
		mThread.start();
    }
    
    /**
     * 初始化格子上的数据和事件
     */
    private void initGridDatas()
    {
    	if(timeList == null || timeList.size() <= 0)
    		return;
    	
    	// At most 49 beans are used. Any extra beans are ignored, and cells without a bean keep
    	// their layout defaults.
    	int listSize = timeList.size() < 49 ? timeList.size() : 49;
    	for(int i = 0; i < listSize; i++)
    	{
    		setBg_Data_listener_to_grid(timeList.get(i), timeGrids[i]);
    	}
    }
    
    private void setBg_Data_listener_to_grid(TeachTimeSettingBean _bean, RelativeLayout grid)
    {
    	// A null bean only hides the icon; the cell gets no tag and no listener.
    	if(_bean == null)
    		grid.getChildAt(0).setVisibility(View.GONE);
    	else if(_bean.getStatus() == 2 || _bean.getStatus() == 3)
    	{
    		// Status 2 or 3 shows the used icon and attaches no tag or listener, so these cells
    		// can never be toggled.
    		ImageView stateIV = (ImageView) grid.getChildAt(0);
    		stateIV.setImageResource(R.drawable.ic_tch_tab_used);
    		stateIV.setVisibility(View.VISIBLE);
    	}
    	else
    	{
			// The tag holds the bean so the click handler can find its position in timeList.
			grid.setTag(_bean);
			
			ImageView stateIV = (ImageView) grid.getChildAt(0);
    		stateIV.setImageResource(R.drawable.ic_tch_tab_unfree);
			// Status 1 hides the icon. Status 0, or any other value besides 2 and 3, shows the
			// unfree icon.
			if(_bean.getStatus() == 1)
				stateIV.setVisibility(View.GONE);
			else
				stateIV.setVisibility(View.VISIBLE);
			
			grid.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v) 
				{
					// indexOf locates the tagged bean. A result of -1 means it is not in timeList,
					// and the click is ignored.
					int position = timeList.indexOf(v.getTag());
					if(position > -1)
					{
						timeList.get(position).setChanged(!timeList.get(position).isChanged());
						// Any non-zero status becomes 0, and 0 becomes 1. A status-1 cell clicked
						// once turns to 0 with changed true; clicked again, it returns to 1 with
						// changed false.
						timeList.get(position).setStatus(timeList.get(position).getStatus() != 0 ? 0 : 1);
						
						// 设置UI
						setBg_Data_listener_to_grid(timeList.get(position), ((RelativeLayout)v));
					}
				}
			});
    	}
    }
    
    private void initHandler()
    {
        // Passing loadingIn lets the base handler hide and stop the loading page after any reply,
        // including error codes.
        mHandler = new UplusHandler(TeachTimeSettingActivity.this, dig, loadingIn)
        {
            @Override
            public void otherBis(Message msg)
            {
            }
            
            @Override
            public void succ_pn(Message msg)
            {
            }

			@Override
			public void succ3(Message msg) 
			{
			}

			@Override
			public void relogin(Message msg) 
			{
			}

			// 提交时间成功
			@Override
			public void succ2(Message msg) 
			{
				// The screen closes right after a successful submit.
				ToastUtil.showShort(TeachTimeSettingActivity.this, "时间设置成功");
				finish();
			}
			
			// 获取授课时间成功
			@Override
			public void succ(Message msg) 
			{
	            try
	            {
	            	if(msg.obj != null)
	            	{
	            		JSONObject json = JSONObject.parseObject(msg.obj.toString());
	            		// Without this key nothing is drawn and no message appears. A parse
	            		// failure goes to the catch block and shows the failure toast.
	            		if(json.containsKey("teacherCousrseList"))
	            		{
	            			timeList = JSONArray.parseArray(json.getJSONArray("teacherCousrseList").toJSONString(), TeachTimeSettingBean.class);
	            			initGridDatas();
	            		}
	            	}
	            } 
	            catch (Exception e)
	            {
	                e.printStackTrace();
	                ToastUtil.showShort(TeachTimeSettingActivity.this, "教师时间加载失败");
	            }
			}
        };
    }
}
