/*
 * Common base for the app's plain activities. onCreate hides the title bar, forces portrait,
 * records the subclass name in TAG, creates a loading dialog and caches the GlobalApplication.
 * onResume and onPause report to Umeng analytics, and onDestroy drops the application reference.
 * The subclasses shown call super.onCreate before setContentView, then use initActivityTitle, back
 * and gotoLogin, plus initUIL when they need the shared image loader.
 */
package com.talretec.uplus_t;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.talretec.uplus_t.util.LogUtil;
import com.talretec.uplus_t.util.ToastUtil;
import com.talretec.uplus_t.view.YsmsLoadingDig_Submit;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.decode.BaseImageDecoder;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

public class BaseActivity extends Activity {
	/**
	 * Static, so it holds the simple name of whichever activity most recently ran onCreate, not
	 * necessarily the activity that is logging.
	 */
	public static String TAG = null;		//LOG输出的tag名
	public GlobalApplication gapp = null;			//全局对象
	public TextView titleTV = null;					//顶部的显示名字
	public DisplayImageOptions options;				//UniversalImageLoader用的...
	public ImageLoader imageLoader = null;
	public YsmsLoadingDig_Submit dig = null ;		//圈圈
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		
		// The title feature must be requested before any content is set, which is why this runs
		// before subclasses call setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);// 隐藏标题栏
		
		// Portrait is requested only when another orientation is set, which avoids a redundant
		// call.
		if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) { // 竖屏
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		LogUtil.i(BaseActivity.class.getSimpleName(),"活动类名：" + getClass().getSimpleName());//子类中tag=子类名
		TAG = this.getClass().getSimpleName();
		// Each activity instance gets its own dialog; the log line prints its identity so
		// instances can be told apart.
		dig = new YsmsLoadingDig_Submit(this);
		LogUtil.i(TAG,"dig id="+dig.toString());//判断圈圈是否同一个
		
		gapp = ((GlobalApplication) getApplication());
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);       //友盟统计
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Any code that touches gapp after onDestroy gets null.
		gapp = null ;
	}

	
	/** 
	 * 前往登录页面
	 */
	public void gotoLogin() {
		// Starts the login screen without finishing this one, so leaving login returns here.
		ToastUtil.showShort(this,"未登录或账户过期,请登录");
		Intent intent = new Intent();
		intent.setClass(this, User_LoginActivity.class);
		startActivity(intent);
	}
	
	/**
	 * 初始化UniversalImageLoader,判断让不让初始化呢...
	 */
	public void initUIL() {

		imageLoader = ImageLoader.getInstance();
		
		// The display options are rebuilt on every call, while the global configuration below is
		// applied only once.
		options = new DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.delayBeforeLoading(10)
		.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
		.bitmapConfig(Bitmap.Config.ARGB_8888)
		.build();

		File cacheDir = StorageUtils.getCacheDirectory(this);
		LogUtil.i(TAG, "文件缓存的路径："+cacheDir.getAbsolutePath());
		// ImageLoader.getInstance is a process-wide singleton, so only the first initUIL call
		// configures it and later calls just log. Disc copies are stored as JPEG at quality 75,
		// scaled to at most the screen size. The memory cache is 20 * 1024 * 1024 = 20,971,520
		// bytes, and 3 threads load images in FIFO order.
		if (!imageLoader.isInited()) {
			ImageLoaderConfiguration conf = new ImageLoaderConfiguration.Builder(
					this)
					.memoryCacheExtraOptions(getResources().getDisplayMetrics().widthPixels,
							getResources().getDisplayMetrics().heightPixels)
					.discCacheExtraOptions(
							getResources().getDisplayMetrics().widthPixels,
							getResources().getDisplayMetrics().heightPixels,
							Bitmap.CompressFormat.JPEG, 75, null)
					.threadPoolSize(3)
					.threadPriority(6)
					.tasksProcessingOrder(QueueProcessingType.FIFO)
					.denyCacheImageMultipleSizesInMemory()
					.memoryCache(new LruMemoryCache(20 * 1024 * 1024))
					.discCache(new UnlimitedDiscCache(cacheDir))
					.imageDownloader(new BaseImageDownloader(this))
					.imageDecoder(new BaseImageDecoder(true))
					.defaultDisplayImageOptions(
							DisplayImageOptions.createSimple()).build();
			imageLoader.init(conf);

		}else{
			LogUtil.i(TAG, "had init before,哥哥not init啦");
		}
	}
	
	
	/**
	 * 返回
	 * @param view
	 */
	public void back(View view) {
		this.finish();
	}
	
	/**
	 * 
	 * @param title 文字
	 */
	public void initActivityTitle(String title){
        // A null or empty title leaves titleTV unchanged, and a layout without R.id.titleTV makes
        // this a no-op.
        if(title!=null&&!title.equals("")){
        	titleTV=(TextView) findViewById(R.id.titleTV);
            if(titleTV!=null){
            	titleTV.setText(title);
            }
        }
    }
}
