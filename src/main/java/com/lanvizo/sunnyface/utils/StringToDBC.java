/*
 * Returns a copy of the input in which full-width ASCII-range characters and the ideographic space
 * become their half-width forms.
 */
package com.lanvizo.sunnyface.utils;

/**
 * 全角转半角，避免TextView中英文混排时换行参差不齐
 *
 */
public class StringToDBC {

	/*
	 * 全角空格转为半角空格，其余全角字符（！到～）减去0xFEE0转为半角
	 */
	public static String ToDBC(String input) {
		char[] c = input.toCharArray();
		for (int i = 0; i < c.length; i++) {
			if (c[i] == '\u3000') {
				c[i] = ' ';
			} else if (c[i] >= '\uFF01' && c[i] <= '\uFF5E') {
				// Example: U+FF21 minus 0xFEE0 is 0x41, 'A'; a null input throws
				// NullPointerException at toCharArray.
				c[i] = (char) (c[i] - 0xFEE0);
			}
		}
		return new String(c);
	}
}
