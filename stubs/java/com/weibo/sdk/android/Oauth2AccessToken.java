/*
 * Stand-in for com.weibo.sdk.android.Oauth2AccessToken of the Sina Weibo Android SDK 2.0.
 */
package com.weibo.sdk.android;

/**
 * An OAuth2 access token; expiresIn is a lifetime in seconds counted from now.
 */
public class Oauth2AccessToken {
	private String mAccessToken;
	private long mExpiresTime;

	public Oauth2AccessToken(String accessToken, String expiresIn) {
		mAccessToken = accessToken;
		if (expiresIn != null && !expiresIn.equals("") && !expiresIn.equals("0")) {
			mExpiresTime = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000;
		}
	}

	/** True while there is a token and it has not expired. */
	public boolean isSessionValid() {
		return mAccessToken != null && !mAccessToken.equals("") && mExpiresTime != 0
				&& System.currentTimeMillis() < mExpiresTime;
	}
}
