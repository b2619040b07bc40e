/*
 * A modal wait dialog whose icon runs a tween animation. The animation is loaded once and reused:
 * show() starts it and dismiss() clears it.
 */
package com.talretec.uplus_t.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.talretec.uplus_t.R;

/**
 * 等待界面
 */

public class YsmsLoadingDig_Submit extends Dialog {
    private ImageView icon = null;
    private Animation anim = null;

    public YsmsLoadingDig_Submit(Context context) {
        super(context, R.style.dialog_submit);

        View mView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_circle_loading, null);
        icon = (ImageView) mView.findViewById(R.id.icon);
        // Loaded once here and reused by every show() call.
        anim = AnimationUtils.loadAnimation(context, R.anim.loading_progress_bar_anim);

        super.setContentView(mView);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void show() {
        super.show();
        // Started after super.show(), so the icon is on screen when the animation begins.
        icon.startAnimation(anim);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        icon.clearAnimation();
    }
}
