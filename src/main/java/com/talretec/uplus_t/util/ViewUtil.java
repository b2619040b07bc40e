/*
 * Drives a loading panel whose layout must contain views with ids loadingIV, loadingTV and
 * reloadingTV. It starts or stops a frame animation on loadingIV, or swaps that animation for a
 * failure image and message.
 */
package com.talretec.uplus_t.util;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talretec.uplus_t.R;

public class ViewUtil {

	public static void startLoadingAnim(View parent) {
		parent.setVisibility(View.VISIBLE);
		ImageView loadingIV = (ImageView) parent.findViewById(R.id.loadingIV);
		// The image is set before the cast, so getDrawable returns the frame animation just set.
		loadingIV.setImageResource(R.drawable.loading_frame_anim);
		AnimationDrawable animationDrawable = (AnimationDrawable) loadingIV
				.getDrawable();
		animationDrawable.start();
	}

	public static void stopLoadingAnim(View parent) {
		ImageView loadingIV = (ImageView) parent.findViewById(R.id.loadingIV);
		try{
			AnimationDrawable animationDrawable = (AnimationDrawable) loadingIV
					.getDrawable();
			if (animationDrawable != null) {
				animationDrawable.stop();
			}
		}catch(Exception e){
			// Errors while stopping are swallowed so the panel is still hidden.
			e.printStackTrace();
		}
		parent.setVisibility(View.GONE);
	}

	public static TextView showLoadingFailure(View parent, String failText) {
		ImageView loadingIV = (ImageView) parent.findViewById(R.id.loadingIV);
		AnimationDrawable animationDrawable = (AnimationDrawable) loadingIV
				.getDrawable();
		if (animationDrawable != null) {
			animationDrawable.stop();
		}
		loadingIV.setImageResource(R.drawable.ic_loading_faiiled);
		TextView showTV = (TextView)parent.findViewById(R.id.loadingTV);
		showTV.setText(failText);
		TextView failTV = (TextView)parent.findViewById(R.id.reloadingTV);
		failTV.setVisibility(View.VISIBLE);
		// The returned reload view has just been made visible.
		return failTV;
	}

}
