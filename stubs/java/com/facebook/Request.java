/*
 * Stand-in for com.facebook.Request of the Facebook Android SDK 3.x. Nothing is sent: a request
 * on an open session succeeds locally, one on a closed session fails, and the callback runs on
 * the main thread.
 */
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

/**
 * A Graph API request.
 */
public class Request {
	private Session session;
	private Callback callback;

	/**
	 * Told when the request is done.
	 */
	public interface Callback {
		public void onCompleted(Response response);
	}

	/**
	 * graphPath, parameters and httpMethod are ignored; the SDK sends them to the Graph API.
	 */
	public Request(Session session, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
		this.session = session;
		this.callback = callback;
	}

	/**
	 * Runs the request and calls the callback on the main thread.
	 */
	public void executeAsync() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onCompleted(new Response(session.isOpened() ? null : new FacebookRequestError()));
			}
		});
	}
}
