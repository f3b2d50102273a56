// Stand-in for com.facebook.android.AsyncFacebookRunner (old Facebook Android SDK), copied into this package.
package com.lanvizo.fastdevelop.share.facebook;

/**
 * Runs Facebook API calls off the main thread. Only constructed by the callers.
 */
public class AsyncFacebookRunner {
	private final Facebook facebook;

	public AsyncFacebookRunner(Facebook facebook) {
		this.facebook = facebook;
	}
}
