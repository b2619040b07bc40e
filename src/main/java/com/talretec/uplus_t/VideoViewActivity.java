/*
 * Plays the video at the "video_url" extra full-screen in landscape, using the standard media
 * controls. A Runnable on the main-thread handler polls the playback position every 500 ms and
 * shows the dig dialog while playback seems stalled. onDestroy removes the poller.
 */
package com.talretec.uplus_t;

import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.VideoView;

import com.talretec.uplus_t.util.ToastUtil;

public class VideoViewActivity extends BaseActivity {
	private VideoView videoView;

	private int old_current = 0;
	final Handler handler = new Handler();
	private Runnable runnable;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 去掉标题
		int flag = WindowManager.LayoutParams.FLAG_FULLSCREEN;
		getWindow().setFlags(flag, flag); // 去掉信息栏
		setContentView(R.layout.activity_videoview);
		initView();
		startVideo();

	}

	private void startVideo() {
		String url = getIntent().getStringExtra("video_url");

		Uri uri = Uri.parse(url);
		
		videoView.setMediaController(new MediaController(this));
		videoView.setVideoURI(uri);
		try {
			// A failure while switching orientation or starting playback shows a toast and closes
			// the screen.
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			videoView.start();
			videoView.requestFocus();
		} catch (Exception e) {
			ToastUtil.showShort(this, "视频播放失败");
			this.finish();
		}

		// 播放位置不变且仍在播放时视为缓冲，显示等待框
		runnable = new Runnable() {

			@Override
			public void run() {
				int position = videoView.getCurrentPosition();
				// The position did not move since the last poll but the video still counts as
				// playing, so this is treated as buffering. For example, 4000 then 4000 shows dig,
				// and 4000 then 4500 dismisses it.
				if (old_current == position && videoView.isPlaying()) {
					dig.show();

				} else {
					dig.dismiss();
				}
				old_current = position;

				// The runnable schedules itself again, so polling runs until its callbacks are
				// removed.
				handler.postDelayed(runnable, 500);
			}
		};
		handler.postDelayed(runnable, 0);

	}

	private void initView() {
		videoView = (VideoView) findViewById(R.id.videoView);
	}

	@Override
	protected void onDestroy() {
		// Callbacks are removed before super.onDestroy so the poll stops touching videoView and
		// dig after the screen is gone.
		handler.removeCallbacks(runnable);
		super.onDestroy();
	}

}
