/*
 * Stand-in for com.weibo.sdk.android.WeiboAuthListener of the Sina Weibo Android SDK 2.0.
 */
package com.weibo.sdk.android;

import android.os.Bundle;

/**
 * Result of Weibo.authorize.
 */
public interface WeiboAuthListener {

	public void onComplete(Bundle values);

	public void onError(WeiboDialogError e);

	public void onCancel();

	public void onWeiboException(WeiboException e);
}
