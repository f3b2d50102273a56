/*
 * Static bitmap helpers used by FDImageLoader. decodeFile downsamples by powers of two while
 * decoding; the other drawing methods each render into a new ARGB_8888 bitmap and return it,
 * leaving the source bitmap untouched.
 */
package com.lanvizo.fastdevelop.utils;

import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff.Mode;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader.TileMode;
import android.graphics.drawable.BitmapDrawable;

/**
 * Bitmap 处理：按尺寸上限解码、倒影、圆角、转 Drawable
 *
 * @category 类名：图片处理工具类
 */
public class FDBitmapUtil {

	/**
	 * 解码图片文件，用 inSampleSize 缩小，使宽和高都不超过 imageUpperLimitPix
	 *
	 * @param path              图片文件路径
	 * @param imageUpperLimitPix 宽高的上限（像素），小于等于0时不缩小
	 * @return 图片，解码失败时为 null
	 */
	public static Bitmap decodeFile(String path, int imageUpperLimitPix) {
		BitmapFactory.Options bounds = new BitmapFactory.Options();
		bounds.inJustDecodeBounds = true;
		// Bounds-only pass: fills outWidth and outHeight without allocating pixels; they are not
		// positive when the file is missing or unreadable.
		BitmapFactory.decodeFile(path, bounds);
		if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
			return null;
		}
		int scale = 1;
		if (imageUpperLimitPix > 0) {
			// Example: a 1000x600 image with limit 300 tries scale 1 (1000), then 2 (500), then 4
			// (250x150), which fits, so inSampleSize is 4.
			while (bounds.outWidth / scale > imageUpperLimitPix
					|| bounds.outHeight / scale > imageUpperLimitPix) {
				scale *= 2;
			}
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = scale;
		return BitmapFactory.decodeFile(path, options);
	}

	/**
	 * 生成带倒影的图片：原图下方是一半高度、逐渐消失的镜像
	 *
	 * @param src           原图
	 * @param instanceColor 倒影渐变的起始颜色（其透明度决定倒影开始时的浓淡），为 null 时用 0x70ffffff
	 * @return 带倒影的新图片
	 */
	public static Bitmap createReflectedImage(Bitmap src, Integer instanceColor) {
		final int reflectionGap = 4;
		int width = src.getWidth();
		int height = src.getHeight();

		Matrix matrix = new Matrix();
		matrix.preScale(1, -1);
		// Takes height / 2 rows from the middle down and flips them with the -1 y-scale.
		Bitmap reflectionImage = Bitmap.createBitmap(src, 0, height / 2, width, height / 2, matrix, false);

		// Example: a 100x80 source gives a 100x124 result: the image, a 4-pixel transparent gap,
		// then the 40-row reflection from y=84.
		Bitmap bitmapWithReflection = Bitmap.createBitmap(width, height + height / 2 + reflectionGap, Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmapWithReflection);
		canvas.drawBitmap(src, 0, 0, null);
		canvas.drawBitmap(reflectionImage, 0, height + reflectionGap, null);

		int startColor = instanceColor != null ? instanceColor : 0x70ffffff;
		Paint paint = new Paint();
		LinearGradient shader = new LinearGradient(0, height + reflectionGap, 0, bitmapWithReflection.getHeight(),
				startColor, 0x00ffffff, TileMode.CLAMP);
		paint.setShader(shader);
		// DST_IN keeps the reflection's pixels scaled by the gradient's alpha, so only the start
		// colour's alpha matters and the fade ends fully transparent.
		paint.setXfermode(new PorterDuffXfermode(Mode.DST_IN));
		canvas.drawRect(0, height + reflectionGap, width, bitmapWithReflection.getHeight(), paint);
		return bitmapWithReflection;
	}

	/**
	 * 生成圆角图片
	 *
	 * @param src    原图
	 * @param pixels 圆角半径（像素）
	 * @return 圆角的新图片
	 */
	public static Bitmap toRoundCorner(Bitmap src, int pixels) {
		Bitmap output = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		Rect rect = new Rect(0, 0, src.getWidth(), src.getHeight());
		RectF rectF = new RectF(rect);
		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(0xff424242);
		canvas.drawRoundRect(rectF, pixels, pixels, paint);
		// The round rect is drawn opaque first, and SRC_IN then keeps the source only where that
		// shape has alpha, so the grey itself never shows.
		paint.setXfermode(new PorterDuffXfermode(Mode.SRC_IN));
		canvas.drawBitmap(src, rect, rect, paint);
		return output;
	}

	/**
	 * Bitmap 转 Drawable
	 *
	 * @param bitmap 图片
	 * @return BitmapDrawable
	 */
	@SuppressWarnings("deprecation")
	public static BitmapDrawable bitmap2drawable(Bitmap bitmap) {
		return new BitmapDrawable(bitmap);
	}
}
