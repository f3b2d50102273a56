/*
 * Gives lazily created, app-wide FDImageLoader instances, one per image category. Each getter
 * builds its loader on first use and then returns the same object, so only the first caller's
 * Context and settings take effect. The categories differ in cache directory, size argument and
 * display options.
 */
package com.lanvizo.sunnyface.utils;

import android.content.Context;

import com.lanvizo.fastdevelop.imagecache.FDImageLoader;
import com.lanvizo.sunnyface.R;

/**
 * 图片加载工具类
 *
 */
public class ImageLoaderUtil {
	private static FDImageLoader goodsFDImageLoader;
	private static FDImageLoader goodsBigFDImageLoader;
	private static FDImageLoader newsFDImageLoader;
	private static FDImageLoader adsFDImageLoader;
	private static FDImageLoader pageFDImageLoader;

	 public static FDImageLoader getGoodsFDImageLoader(Context context) {
        if (goodsFDImageLoader == null) {
        	// Shares the "Sunnyface/goods" directory with the big goods loader but passes 200
        	// where that loader passes 400. The frame array of drawable ids is the same for both
        	// goods loaders.
        	goodsFDImageLoader = FDImageLoader.getInstance(context, "Sunnyface/goods", 200, null, null, false, null);
        	goodsFDImageLoader.setFrame(new int[]{0,R.drawable.line1,0,R.drawable.line2,0,R.drawable.line1,0,R.drawable.line2});
        }
        return goodsFDImageLoader;
    }
	 
	public static FDImageLoader getGoodsBigFDImageLoader(Context context){
		if (goodsBigFDImageLoader == null) {
        	goodsBigFDImageLoader = FDImageLoader.getInstance(context, "Sunnyface/goods", 400, null, null, false, null);
        	goodsBigFDImageLoader.setFrame(new int[]{0,R.drawable.line1,0,R.drawable.line2,0,R.drawable.line1,0,R.drawable.line2});
        }
        return goodsBigFDImageLoader;
	}

	 public static FDImageLoader getNewsFDImageLoader(Context context) {
        if (newsFDImageLoader == null) {
        	newsFDImageLoader = FDImageLoader.getInstance(context, "Sunnyface/news", 200, null, null, false, null);
        }
        return newsFDImageLoader;
    }
	 
	 public static FDImageLoader getADSFDImageLoader(Context context) {
        if (adsFDImageLoader == null) {
        	// The ads loader alone among the cached ones calls setBackground(true).
        	adsFDImageLoader = FDImageLoader.getInstance(context, "Sunnyface/ads", 800, null, null, false, null);
        	adsFDImageLoader.setBackground(true);
        }
        return adsFDImageLoader;
    }
	 
	 public static FDImageLoader getPageFDImageLoader(Context context) {
		 if (pageFDImageLoader == null) {
			 pageFDImageLoader = FDImageLoader.getInstance(context, "Sunnyface/page", 200, null, null, false, null);
		 }
	     return pageFDImageLoader;
	 }
	 
	 /**
	  * Unlike the getters above, this one builds a new loader on every call and does not cache it.
	  */
	 private static FDImageLoader getFDImageLoader(Context context) {
		FDImageLoader adImageLoader = FDImageLoader.getInstance(context, "Sunnyface/image", 300, null, null, false, null);
		adImageLoader.setBackground(true);
		return adImageLoader;
	 }
}
