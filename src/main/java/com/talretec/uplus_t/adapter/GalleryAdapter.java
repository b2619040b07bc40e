/*
 * Supplies the feature-guide images. Each position shows the drawable at the same index in
 * PICTURES, stretched to fill the item.
 */
package com.talretec.uplus_t.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.talretec.uplus_t.R;

/**
 * 功能引导页的图片
 */
public class GalleryAdapter extends BaseAdapter {
	private static final int[] PICTURES = { R.drawable.fun1, R.drawable.fun2 };
	/**
	 * Set by the caller and returned as the item count. It must not exceed PICTURES.length (two),
	 * because positions index that array directly.
	 */
	private int count;
	private Context mContext;

	public GalleryAdapter(int count, Context context) {
		this.count = count;
		this.mContext = context;
	}

	@Override
	public int getCount() {
		return count;
	}

	@Override
	public Object getItem(int position) {
		return PICTURES[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view is cast straight to ImageView, so only views this adapter created may
		// come back as convertView.
		ImageView iv = convertView == null ? new ImageView(mContext) : (ImageView) convertView;
		iv.setImageResource(PICTURES[position]);
		iv.setScaleType(ImageView.ScaleType.FIT_XY);
		iv.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		return iv;
	}
}
