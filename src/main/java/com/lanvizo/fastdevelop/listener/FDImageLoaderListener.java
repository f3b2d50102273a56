package com.lanvizo.fastdevelop.listener;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * 图片加载监听器：FDImageLoader 加载完图片后在UI线程回调，由实现者自己把图片设置到 ImageView 上
 */
public interface FDImageLoaderListener {

	/**
	 * 图片加载完成（内存缓存命中时也会回调）
	 *
	 * @param bitmap    加载好的图片
	 * @param imageView 要显示图片的 ImageView，其 tag 为图片的 url
	 */
	void bitmap(Bitmap bitmap, ImageView imageView);
}
