/*
 * Stand-in for com.weibo.sdk.android.Weibo of the Sina Weibo Android SDK 2.0. The real class
 * opens the OAuth2 web dialog; this one authorises at once with a token made up locally, so the
 * share flow can run to its end without the SDK or a network.
 */
package com.weibo.sdk.android;

import android.content.Context;
import android.os.Bundle;

/**
 * Weibo entry point: a singleton that authorises the app.
 */
public class Weibo {
	/** Lifetime of the made-up token, in seconds. */
	private static final String EXPIRES_IN = "86400";
	private static Weibo mWeiboInstance;

	private String mAppKey;
	private String mRedirectUrl;

	public synchronized static Weibo getInstance(String appKey, String redirectUrl) {
		if (mWeiboInstance == null) {
			mWeiboInstance = new Weibo();
		}
		mWeiboInstance.mAppKey = appKey;
		mWeiboInstance.mRedirectUrl = redirectUrl;
		return mWeiboInstance;
	}

	/**
	 * Authorises at once: calls listener.onComplete with "access_token" and "expires_in".
	 */
	public void authorize(Context context, WeiboAuthListener listener) {
		Bundle values = new Bundle();
		values.putString("access_token", "local-" + Long.toHexString(System.currentTimeMillis()));
		values.putString("expires_in", EXPIRES_IN);
		listener.onComplete(values);
	}
}
