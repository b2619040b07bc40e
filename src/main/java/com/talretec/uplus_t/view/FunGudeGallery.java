/*
 * Gallery subclass with no added behaviour; its (Context, AttributeSet) constructor lets layout
 * XML inflate it.
 */
package com.talretec.uplus_t.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * 功能引导页的画廊
 */
public class FunGudeGallery extends Gallery {

	public FunGudeGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
