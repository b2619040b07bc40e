/*
 * A UplusHandler for screens that need their own callback on server-error code -4 in addition to
 * the base toast. Only the Context and Dialog constructor is offered, so no loading view is
 * cleaned up.
 */
package com.talretec.uplus_t;

import android.app.Dialog;
import android.content.Context;
import android.os.Message;

public abstract class UplusHandler_LessonPartin extends UplusHandler
{
	public UplusHandler_LessonPartin(Context _mCnt, Dialog _dig)
	{
		super(_mCnt, _dig);
	}
	
	@Override
	public void handleMessage(final Message msg)
    {
		// Base handling runs first, so for -4 the toast has shown and the dialog is dismissed
		// before serverError is called.
		super.handleMessage(msg);
		
		if(msg.what == -4)
			serverError(msg);
    }
	
	public abstract void serverError(Message msg); // 服务器问题
	public abstract void succ(Message msg); // 第一次请求成功时执行的动作
	public abstract void succ2(Message msg);
	public abstract void succ3(Message msg);
	public abstract void succ_pn(Message msg);
	public abstract void otherBis(Message msg);
	public abstract void relogin(Message msg);
}
