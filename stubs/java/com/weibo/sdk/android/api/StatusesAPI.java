/*
 * Stand-in for com.weibo.sdk.android.api.StatusesAPI of the Sina Weibo Android SDK 2.0. Nothing
 * is sent: a post succeeds locally and the listener is called on a worker thread, as the real
 * SDK does.
 */
package com.weibo.sdk.android.api;

import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.net.RequestListener;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Posts a status, with or without a picture.
 */
public class StatusesAPI {
	private Oauth2AccessToken mAccessToken;

	public StatusesAPI(Oauth2AccessToken accessToken) {
		mAccessToken = accessToken;
	}

	/**
	 * Posts a text status; lat and lon may be "".
	 */
	public void update(String status, String lat, String lon, RequestListener listener) {
		post(status, null, listener);
	}

	/**
	 * Posts a status with the picture at file; a missing file ends in onIOException.
	 */
	public void upload(String status, String file, String lat, String lon, RequestListener listener) {
		post(status, file, listener);
	}

	/**
	 * lat, lon and the access token are never sent or checked, unlike the real API, which sends
	 * them.
	 */
	private void post(final String status, final String file, final RequestListener listener) {
		new Thread() {
			@Override
			public void run() {
				if (file != null && !new File(file).exists()) {
					listener.onIOException(new FileNotFoundException(file));
				} else {
					listener.onComplete("{\"id\":" + System.currentTimeMillis() + ",\"text\":\"" + status + "\"}");
				}
			}
		}.start();
	}
}
