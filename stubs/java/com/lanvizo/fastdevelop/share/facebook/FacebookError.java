// Stand-in for com.facebook.android.FacebookError (old Facebook Android SDK), copied into this package.
package com.lanvizo.fastdevelop.share.facebook;

/**
 * An error answered by the Facebook server.
 */
public class FacebookError extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public FacebookError(String message) {
		super(message);
	}
}
