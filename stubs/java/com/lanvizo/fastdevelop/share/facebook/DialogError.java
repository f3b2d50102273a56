// Stand-in for com.facebook.android.DialogError (old Facebook Android SDK), copied into this package.
package com.lanvizo.fastdevelop.share.facebook;

/**
 * An error while showing a Facebook dialog (e.g. no network).
 */
public class DialogError extends Throwable {
	private static final long serialVersionUID = 1L;

	public DialogError(String message) {
		super(message);
	}
}
