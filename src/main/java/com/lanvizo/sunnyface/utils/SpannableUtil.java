/*
 * Joins two strings into one SpannableString and gives each part its own absolute text size.
 */
package com.lanvizo.sunnyface.utils;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;

public class SpannableUtil {
	
	/**
	 * 通过两段字符串创建一个SpannableString
	 * 两段字符串分别指定不同的字体大小
	 * @param text1 要显示的第1段文字
	 * @param text2 要显示的第2段文字
	 * @return 创建好的SpannableString对象
	 */
	public static SpannableString spannableToString(String text1, String text2){
		String textString = text1 + text2;
		SpannableString msp = new SpannableString(textString);
		// Sizes are in pixels. For text1 "ab" and text2 "c", characters 0–2 get 36px and character
		// 2–3 gets 32px.
		msp.setSpan(new AbsoluteSizeSpan(36), 0, text1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		msp.setSpan(new AbsoluteSizeSpan(32, false), text1.length(), textString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return msp;
	}
	
	
}
