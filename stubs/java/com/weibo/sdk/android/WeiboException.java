/*
 * Stand-in for com.weibo.sdk.android.WeiboException of the Sina Weibo Android SDK 2.0.
 */
package com.weibo.sdk.android;

/**
 * An error answered by the Weibo API.
 */
public class WeiboException extends Exception {
	private static final long serialVersionUID = 1L;
}
