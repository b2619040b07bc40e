/*
 * Supplies images to Html parsing: each call returns a placeholder at once and fills it when
 * AsyncImageLoader delivers the image.
 */
package com.talretec.uplus_t.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.text.Html;
import android.widget.TextView;

/**
 * Html中的图片：先占位，后台加载完成后放入占位并刷新文本
 */
public class HtmlImageGetter implements Html.ImageGetter {
	private TextView textView;
	private AsyncImageLoader loader = new AsyncImageLoader();

	public HtmlImageGetter(Context context, TextView textView) {
		this.textView = textView;
	}

	@Override
	public Drawable getDrawable(String source) {
		// Starts empty with zero bounds, so the image takes no space until show runs.
		final LevelListDrawable holder = new LevelListDrawable();
		Drawable cached = loader.loadDrawable(source, new AsyncImageLoader.ImageCallback() {
			@Override
			public void imageLoaded(Drawable imageDrawable, String imageUrl) {
				if (imageDrawable != null) {
					show(holder, imageDrawable);
					// Setting the same text again makes the TextView lay out once more, so the
					// placeholder's new bounds take effect. A failed load leaves the placeholder
					// empty.
					textView.setText(textView.getText());
				}
			}
		});
		if (cached != null)
			show(holder, cached);
		return holder;
	}

	/**
	 * Puts the image at level 1, sizes the holder to the image's own size and selects that level
	 * so the image draws.
	 */
	private static void show(LevelListDrawable holder, Drawable image) {
		holder.addLevel(1, 1, image);
		holder.setBounds(0, 0, image.getIntrinsicWidth(), image.getIntrinsicHeight());
		holder.setLevel(1);
	}
}
