/*
 * Drives a loading panel held inside a caller-supplied RelativeLayout. One showLoadingDig call
 * switches the panel between a running frame animation, a failure image with or without a reload
 * link, and hidden. The animation started in the loading state is kept in firstLoadAnim so the
 * failure states can stop it. The reload link first checks the network through MobileState. It
 * then calls the listener set by setOnReloadDataListener, or shows a toast when the network is
 * off.
 */
package com.talretec.uplus_t.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talretec.uplus_t.R;
import com.talretec.uplus_t.util.MobileState;
import com.talretec.uplus_t.util.ToastUtil;

public class ViewLoadingTools {
    private Context mCnt;
    private RelativeLayout loadingRL;
    private ImageView loadingIV;
    private TextView loadingTV;
    private TextView reloadingTV;

    private AnimationDrawable firstLoadAnim = null;
    /**
     * Read only when loadType 1 starts: 0 picks the original frame animation, any other value
     * picks the second one.
     */
    private int loadingAnimationStyle = 0;// 加载样式：0-原版，1-和比赛一样的动画

    private OnReloadDataListener mReloadDataListener;// 重新加载Listener

    public ViewLoadingTools(Context _mCnt, RelativeLayout parent) {
        loadingRL = parent;
        mCnt = _mCnt;
        loadingIV = (ImageView) loadingRL.findViewById(R.id.loadingIV);
        loadingTV = (TextView) loadingRL.findViewById(R.id.loadingTV);
        reloadingTV = (TextView) loadingRL.findViewById(R.id.reloadingTV);
        // A do-nothing default, so tapping reload before a listener is set does nothing.
        mReloadDataListener = new OnReloadDataListener() {
            @Override
            public void onReload() {
            }
        };
    }

    /*
     * 设置当数据加载失败后，点击加载刷新接口
     */
    public void setOnReloadDataListener(OnReloadDataListener _mReloadDataListener) {
        mReloadDataListener = _mReloadDataListener;
    }

    public interface OnReloadDataListener {
        // 重新加载数据
        void onReload();
    }


    /*
     * 设置loading动画类别
     */
    public void setLoadingAnimationStyle(int _loadingAnimationStyle) {
        loadingAnimationStyle = _loadingAnimationStyle;
    }

    /*
     * 显示数据加载进度条
     */
    public void showLoadingDig(int loadType, String showText) {
        // Null or empty text leaves the previous message in place.
        if (!(showText == null || showText.equals(""))) {
            loadingTV.setText(showText);
        }
        if (loadType == 1) {// 显示加载数据
            loadingRL.setVisibility(View.VISIBLE);
            reloadingTV.setVisibility(View.GONE);

            loadingIV.setImageResource(loadingAnimationStyle==0?R.drawable.loading_frame_anim:R.drawable.loading_and_match_frame_anim);
            // The cast depends on both drawable resources being frame animations. The reference is
            // kept so a later failure state can stop it.
            firstLoadAnim = (AnimationDrawable) loadingIV.getDrawable();
            firstLoadAnim.start();
        } else if (loadType == 2) {// 加载失败，不显示重新加载
            loadingRL.setVisibility(View.VISIBLE);
            if (firstLoadAnim != null) {
                firstLoadAnim.stop();
            }
            loadingIV.setImageResource(R.drawable.ic_loading_faiiled);
            reloadingTV.setVisibility(View.GONE);
        } else if (loadType == 3) {// 加载失败，显示重新加载
            loadingRL.setVisibility(View.VISIBLE);
            reloadingTV.setVisibility(View.VISIBLE);
            if (firstLoadAnim != null) {
                firstLoadAnim.stop();
            }
            loadingIV.setImageResource(R.drawable.ic_loading_faiiled);
            // A new listener replaces the old one on each type-3 call, so the network check
            // happens at tap time, not when the failure is shown.
            reloadingTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (MobileState.checkNetworking(mCnt)) {
                        mReloadDataListener.onReload();
                    } else {
                        ToastUtil.showShort(mCnt, "亲，您的网络没开启");
                    }
                }
            });
        } else {// gone
            // Any loadType other than 1, 2 or 3 hides the panel without stopping the animation.
            loadingRL.setVisibility(View.GONE);
        }
    }

}
