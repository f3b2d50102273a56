/*
 * Stand-in for com.weibo.sdk.android.WeiboDialogError of the Sina Weibo Android SDK 2.0.
 */
package com.weibo.sdk.android;

/**
 * An error of the authorisation dialog.
 */
public class WeiboDialogError extends Throwable {
	private static final long serialVersionUID = 1L;
}
