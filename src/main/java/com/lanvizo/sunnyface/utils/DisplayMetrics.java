/*
 * Hands back the resources' display metrics; the return type is fully qualified because this class
 * has the same simple name.
 */
package com.lanvizo.sunnyface.utils;

import android.content.Context;

/**
 * 获取屏幕尺寸（像素）
 *
 */
public class DisplayMetrics {

	/*
	 * 返回当前屏幕的DisplayMetrics，调用方读取widthPixels和heightPixels
	 */
	public static android.util.DisplayMetrics display(Context context) {
		return context.getResources().getDisplayMetrics();
	}
}
