/*
 * Formats numbers through BigDecimal with HALF_UP rounding, so results are not affected by double
 * arithmetic.
 */
package com.lanvizo.fastdevelop.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 数字格式转换,四舍五入(HALF_UP)
 *
 * @category 类名：转换工具类
 */
public class FDConvertUtil {

	/**
	 * getDouble
	 * 保留digits位小数(总是显示,如"98.00"),digits为0时是不带小数点的整数;不分组,小数点为'.'
	 *
	 * @param number 数字字符串,如"97.99999999999999"
	 */
	public static String getDouble(String number, int digits) {
		// Surrounding spaces are trimmed, so " 2.5 " with 0 digits gives "3". A non-numeric string
		// throws NumberFormatException.
		return new BigDecimal(number.trim()).setScale(digits, RoundingMode.HALF_UP).toPlainString();
	}

	/**
	 * getDouble
	 * 保留digits位小数后的数值
	 */
	public static double getDouble(double number, int digits) {
		// valueOf goes through Double.toString, so 2.675 rounds to 2.68 as written rather than
		// from its binary value.
		return BigDecimal.valueOf(number).setScale(digits, RoundingMode.HALF_UP).doubleValue();
	}

	/**
	 * getPercent
	 * 小数转百分比,保留digits位小数,如0.25→"25%"
	 */
	public static String getPercent(double fraction, int digits) {
		// Example: 0.2567 with 1 digit becomes 25.67 after moving the point, then "25.7%".
		return BigDecimal.valueOf(fraction).movePointRight(2).setScale(digits, RoundingMode.HALF_UP).toPlainString() + "%";
	}

	/**
	 * getPercent
	 * 同getPercent(double, int);null或""返回""
	 */
	public static String getPercent(String fraction, int digits) {
		if (fraction == null || fraction.trim().length() == 0) {
			return "";
		}
		return getPercent(Double.parseDouble(fraction.trim()), digits);
	}
}
