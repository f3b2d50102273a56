/*
 * Static helpers that hand a web address or a mail draft to another app through an implicit
 * Intent. When no installed app accepts the Intent, each method returns quietly and the caller
 * gets no signal.
 */
package com.lanvizo.fastdevelop.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * 其他常用操作：用浏览器打开网址、发邮件
 *
 * @category 类名：其他工具类
 */
public class FDOtherUtil {

	/**
	 * openURLByBrowser
	 * 用浏览器打开网址
	 *
	 * @param url     网址
	 * @param context 上下文,不是Activity时以新任务启动;没有应用能打开时不做任何事
	 */
	public static void openURLByBrowser(String url, Context context) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		// A context that is not an Activity has no task to start into, so it needs
		// FLAG_ACTIVITY_NEW_TASK. A Service or the application context is such a context.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
		}
	}

	/**
	 * email
	 * 打开写邮件界面
	 *
	 * @param context 上下文
	 * @param to      收件人
	 * @param subject 主题,可为null
	 * @param body    正文,可为null;没有邮件应用时不做任何事
	 */
	public static void email(Context context, String to, String subject, String body) {
		// With ACTION_SENDTO and a mailto: URI, only mail apps are offered.
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + to));
		if (subject != null) {
			intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		}
		if (body != null) {
			intent.putExtra(Intent.EXTRA_TEXT, body);
		}
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
		}
	}
}
