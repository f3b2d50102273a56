/*
 * Input checks: name-style text limited to Chinese characters, letters and optionally digits with
 * a minimum length, and a web-address test.
 */
package com.lanvizo.sunnyface.utils;

import android.util.Patterns;
import android.webkit.URLUtil;

/**
 * 输入内容校验类
 *
 */
public class ValidateUtil {

	/*
	 * 只含中文和英文字母，length为最少长度（0表示不限）
	 */
	public static boolean isChineseAndLetter(String s, int length) {
		// The + quantifier makes an empty string fail even when length is 0; length counts chars,
		// so each Chinese character counts as one; a null s throws.
		return s.matches("[\u4e00-\u9fa5a-zA-Z]+") && s.length() >= length;
	}

	/*
	 * 只含中文、英文字母和数字，length为最少长度（0表示不限）
	 */
	public static boolean isChineseAndLetterOrNumber(String s, int length) {
		return s.matches("[\u4e00-\u9fa5a-zA-Z0-9]+") && s.length() >= length;
	}

	/*
	 * 是否为合法的http/https网址
	 */
	public static boolean isLegal(String url) {
		return URLUtil.isNetworkUrl(url) && Patterns.WEB_URL.matcher(url).matches();
	}
}
