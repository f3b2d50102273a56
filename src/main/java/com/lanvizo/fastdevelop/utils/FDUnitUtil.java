/*
 * Converts dp to pixels with the screen density, rounding to the nearest pixel. For example, 3dp
 * at density 1.5 is 4.5, which Math.round turns into 5.
 */
package com.lanvizo.fastdevelop.utils;

import android.content.Context;

/**
 * 单位换算
 *
 * @category 类名：单位换算工具类
 */
public class FDUnitUtil {

	/**
	 * dp2px
	 * dp转为像素,四舍五入,负数同样换算
	 */
	public static int dp2px(Context context, float dp) {
		float scale = context.getResources().getDisplayMetrics().density;
		return Math.round(dp * scale);
	}
}
