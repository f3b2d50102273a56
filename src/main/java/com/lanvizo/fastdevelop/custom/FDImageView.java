/*
 * An ImageView with public bitmap and url fields that callers can fill to keep an image and its
 * source with the view; nothing here reads them.
 */
package com.lanvizo.fastdevelop.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

public class FDImageView extends ImageView {
	public Bitmap bitmap;
	public String url;

	public FDImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public FDImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FDImageView(Context context) {
		super(context);
	}

}
