/*
 * Form input checks: emptiness, email shape, and digit or letter-digit strings with an optional
 * length cap. Month and day fields also pass when left blank.
 */
package com.lanvizo.fastdevelop.utils;

import java.util.regex.Pattern;

/**
 * 常用输入校验
 *
 * @category 类名：校验工具类
 */
public class FDValidateUtil {

	private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");

	/**
	 * 是否为null或""(不trim)
	 */
	public static boolean isEmptyString(String str) {
		return str == null || str.length() == 0;
	}

	/**
	 * 是否为邮箱地址
	 */
	public static boolean isEmail(String str) {
		return EMAIL.matcher(str).matches();
	}

	/**
	 * 是否只含数字0-9且最多有length位,length为0时不限长度;""不算数字
	 */
	public static boolean isDigit(String str, int length) {
		return (length == 0 || str.length() <= length) && str.matches("[0-9]+");
	}

	/**
	 * 是否只含字母和数字且最多有length位,length为0时不限长度;""不通过
	 */
	public static boolean isLetterAndDigit(String str, int length) {
		return (length == 0 || str.length() <= length) && str.matches("[A-Za-z0-9]+");
	}

	/**
	 * 是否为月份1-12,可带前导0;""(未填)算通过
	 */
	public static boolean isMonth(String str) {
		return isEmptyString(str) || isNumberIn(str, 12);
	}

	/**
	 * 是否为日期1-31,可带前导0;""(未填)算通过
	 */
	public static boolean isDay(String str) {
		return isEmptyString(str) || isNumberIn(str, 31);
	}

	/**
	 * 是否为1到max之间的数,最多两位
	 */
	private static boolean isNumberIn(String str, int max) {
		// Capping the input at two digits rejects inputs like 012. Then "07" parses to 7, which
		// passes for both month and day, and "0" fails the lower bound.
		if (!str.matches("[0-9]{1,2}")) {
			return false;
		}
		int number = Integer.parseInt(str);
		return number >= 1 && number <= max;
	}
}
