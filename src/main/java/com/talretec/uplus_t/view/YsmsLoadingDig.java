/*
 * A modal loading dialog with a text label and an icon that plays a frame animation while shown.
 * show() always loads and starts the animation, and dismiss() stops it and drops the reference.
 * Touches outside the dialog do not cancel it.
 */
package com.talretec.uplus_t.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talretec.uplus_t.R;

/**
 * 进度条，正在加载
 */
public class YsmsLoadingDig extends Dialog {
    private TextView showTV;
    private ImageView icon;

    private Context mCnt;
    private AnimationDrawable animationDrawable;// loading动画

    public YsmsLoadingDig(Context context) {
        super(context, R.style.cancel_dialog);
        mCnt=context;
        this.initDigView();// 初始化对话框界面

        setCanceledOnTouchOutside(false);
    }

    /* ===============对话框===================== */
    /**
     * 初始化对话框界面
     */
    private void initDigView() {
        View mView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_loading, null);
        showTV = (TextView) mView.findViewById(R.id.tv_dialog_loading);
        icon = (ImageView) mView.findViewById(R.id.icon);

        // The content view is set once here, so the text and icon fields stay valid for the
        // dialog's life.
        super.setContentView(mView);
    }

    /**
     * 设置对话框将显示的图片和文本
     */
    public void setDialogResId_showText(int loadingImgResId, String showText) {
        // Any image set here is replaced by the loading animation the next time show() runs.
        showTV.setText(showText);
        icon.setImageResource(loadingImgResId);
    }

    public void updateText(String showText) {
        showTV.setText(showText);
    }

    @Override
    public void show() {
        super.show();
        // The drawable is reloaded and restarted on every show, so showing again after a dismiss
        // animates again.
        icon.setImageResource(R.drawable.loading_frame_anim);
        animationDrawable = (AnimationDrawable) icon.getDrawable();
        animationDrawable.start();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The null check and reset let dismiss run more than once, or before show, without
        // stopping a missing animation.
        if(animationDrawable != null) {
            animationDrawable.stop();
            animationDrawable = null;
        }
    }
}
