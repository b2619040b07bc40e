/*
 * Fetches images by URL. When it can, it answers from a memory cache; otherwise it downloads on a
 * new thread and reports back on the main thread. The cache is static, so every loader instance
 * shares it, and all access to it happens under its own lock because worker threads write to it.
 */
package com.talretec.uplus_t.util;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * 异步加载网络图片：已缓存的直接返回，否则在后台线程下载，完成后在主线程回调
 */
public class AsyncImageLoader {
	/**
	 * Soft references let the garbage collector drop images under memory pressure; a cleared entry
	 * counts as a miss and the image is downloaded again.
	 */
	private static final Map<String, SoftReference<Drawable>> imageCache = new HashMap<String, SoftReference<Drawable>>();
	private final Handler handler = new Handler(Looper.getMainLooper());

	public interface ImageCallback {
		void imageLoaded(Drawable imageDrawable, String imageUrl);
	}

	/**
	 * On a hit it returns the cached drawable at once and never calls the callback. On a miss it
	 * returns null, and the callback later runs on the main thread, with a null drawable if the
	 * download failed. Two misses for the same URL each download it.
	 */
	public Drawable loadDrawable(final String imageUrl, final ImageCallback callback) {
		synchronized (imageCache) {
			SoftReference<Drawable> cached = imageCache.get(imageUrl);
			if (cached != null && cached.get() != null)
				return cached.get();
		}
		new Thread() {
			@Override
			public void run() {
				Drawable drawable = null;
				try {
					InputStream in = new URL(imageUrl).openStream();
					drawable = Drawable.createFromStream(in, imageUrl);
					in.close();
				} catch (Exception e) {
					LogUtil.e("AsyncImageLoader", "加载图片失败：" + imageUrl);
				}
				// Failed downloads are not cached, so the next request for that URL tries again.
				if (drawable != null) {
					synchronized (imageCache) {
						imageCache.put(imageUrl, new SoftReference<Drawable>(drawable));
					}
				}
				final Drawable loaded = drawable;
				handler.post(new Runnable() {
					@Override
					public void run() {
						callback.imageLoaded(loaded, imageUrl);
					}
				});
			}
		}.start();
		return null;
	}
}
