/*
 * Stand-in for com.facebook.Response of the Facebook Android SDK 3.x.
 */
package com.facebook;

/**
 * The answer to a Request.
 */
public class Response {
	private FacebookRequestError error;

	Response(FacebookRequestError error) {
		this.error = error;
	}

	/** Null when the request succeeded. */
	public FacebookRequestError getError() {
		return error;
	}
}
