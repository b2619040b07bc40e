/*
 * Maps msg.what result codes from request threads either to fixed toasts or to the abstract
 * callbacks a screen implements. Whatever the code, it then dismisses the dialog and hides the
 * loading image or animation view that the chosen constructor supplied, so a screen only writes
 * the outcome callbacks.
 */
package com.talretec.uplus_t;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.talretec.uplus_t.util.LogUtil;
import com.talretec.uplus_t.util.ViewUtil;

public abstract class UplusHandler extends Handler
{
	private Context mCnt = null;
	private Dialog dialog = null;
	// 在顶级父类中都集成处理loading
	private ImageView loadingIV = null;
	private View loadingAnimView = null;
	
	/**
	 * Each constructor sets only the indicators it receives. The others stay null and are skipped
	 * during cleanup.
	 */
	public UplusHandler(Context _mCnt, Dialog _dig)
	{
		this.mCnt = _mCnt;
		this.dialog = _dig;
	}
	
	public UplusHandler(ImageView _loadingIV, Context _mCnt)
	{
		this.mCnt = _mCnt;
		this.loadingIV = _loadingIV;
	}
	
	public UplusHandler(Context _mContext, Dialog _dialog, View _loadingAnimView)
	{
		this.mCnt = _mContext;
		this.dialog = _dialog;
		this.loadingAnimView = _loadingAnimView;
	}
	
	@Override
    public void handleMessage(Message msg)
    {
        switch (msg.what)
        {
        case -1: // 非正版，提示下载正版
        	Toast.makeText(mCnt, "亲，请下载正版" + mCnt.getResources().getString(R.string.app_name), Toast.LENGTH_SHORT).show();
            break;
            
        case -2: // 重新登录
        	relogin(msg);
            break;
            
        case -3: // 请求参数错误
        	Toast.makeText(mCnt, "请求参数错误", Toast.LENGTH_SHORT).show();
            break;

        case -4: // 服务器问题
        	if(mCnt != null && Toast.makeText(mCnt, "小海狮迷路了,请检查网络设置", Toast.LENGTH_SHORT) != null)
        		Toast.makeText(mCnt, "小海狮迷路了,请检查网络设置", Toast.LENGTH_SHORT).show();
            break;
            
        case -6: // 程序需要更新
        	Toast.makeText(mCnt, "亲，请下载最新版的" + mCnt.getResources().getString(R.string.app_name), Toast.LENGTH_LONG).show();
            break;
            
        case -7:
        	Toast.makeText(mCnt, "暂无数据", Toast.LENGTH_SHORT).show();
            break;
            
        case 0: // 普通情况下请求成功，解析json进行相关操作
    		LogUtil.i("UplusHandler", "msg.arg2="+msg.arg2);
    		succ(msg);
            break;
        
        case 988: // 第2次提交请求成功，解析json进行相关操作
        	succ2(msg);
        	break;
        	
        case 989: // 第3次提交请求成功，解析json进行相关操作
    		succ3(msg);
    		break;
    		
        case 990: // 第四次提交请求成功，解析json进行相关操作
        	succ_pn(msg);
        	break;
        	
        default: // 100-888	
        	// Codes 100 to 888 toast the server's reason. For example, 500 with {"reason":"x"}
        	// shows x, a null obj shows 未知错误, and JSON without reason leaves show empty. Any other
        	// unlisted code, such as -5, goes to otherBis.
        	if (msg.what >= 100 && msg.what <= 888)
            {
            	String show = "";
            	if(msg.obj == null)
            		show = "未知错误";
            	else
            	{
            		JSONObject jo = JSONObject.parseObject(msg.obj.toString());
                    if (jo.containsKey("reason"))
                        show = jo.getString("reason");
            	}
                Toast.makeText(mCnt, show, Toast.LENGTH_SHORT).show();
            }
            else
            {            	
            	otherBis(msg);
            }
            break;
        }
        
        // This runs after the callback returns, so the dialog and loading views stay visible while
        // succ and the other callbacks execute.
        if(this.dialog != null)
        	this.dialog.dismiss();
        
        if(this.loadingIV != null)
		{
			this.loadingIV.setVisibility(View.GONE);
		}
        
        if(this.loadingAnimView != null)
        {
        	this.loadingAnimView.setVisibility(View.GONE);
        	// Hides the animated loading view and also stops its animation.
        	ViewUtil.stopLoadingAnim(loadingAnimView);
        }
    }
    
	
	public abstract void succ(Message msg); // 第1次请求成功时执行的代码
	public abstract void succ2(Message msg); // 第2次请求成功时执行的代码
	public abstract void succ3(Message msg); // 第3次请求成功时执行的代码
	public abstract void succ_pn(Message msg); // 第4次请求成功时执行的代码
	public abstract void otherBis(Message msg); // 其他情况
	public abstract void relogin(Message msg); // 重新登录
}
