/*
 * Stand-in for com.weibo.sdk.android.net.RequestListener of the Sina Weibo Android SDK 2.0.
 */
package com.weibo.sdk.android.net;

import com.weibo.sdk.android.WeiboException;

import java.io.IOException;

/**
 * Result of a Weibo API request, called on a worker thread.
 */
public interface RequestListener {

	public void onComplete(String response);

	public void onIOException(IOException e);

	public void onError(WeiboException e);
}
