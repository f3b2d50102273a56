/*
 * Darkens or brightens an ImageView's picture through a colour filter that shifts red, green and
 * blue by the same offset.
 */
package com.lanvizo.sunnyface.utils;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.widget.ImageView;

/**
 * 改变图片亮度：0为正常亮度，负数变暗
 *
 */
public class BgBrightnessChang {

	/*
	 * 设置ImageView的亮度（绝对值，不在当前亮度上累加）；imageView为null时不处理
	 */
	public static void changeLight(ImageView imageView, int brightness) {
		if (imageView == null) {
			return;
		}
		ColorMatrix cMatrix = new ColorMatrix();
		// Column five adds brightness to R, G and B, clamped to 0-255, with alpha untouched: −40
		// turns a red of 200 into 160.
		cMatrix.set(new float[] { 1, 0, 0, 0, brightness,
				0, 1, 0, 0, brightness,
				0, 0, 1, 0, brightness,
				0, 0, 0, 1, 0 });
		imageView.setColorFilter(new ColorMatrixColorFilter(cMatrix));
	}
}
