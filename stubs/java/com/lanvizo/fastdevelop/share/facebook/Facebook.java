// Stand-in for com.facebook.android.Facebook (old Facebook Android SDK), copied into this package
// because ShareToFacebook uses it without an import. There is no Facebook service here: sign-in and
// posts complete locally.
package com.lanvizo.fastdevelop.share.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

/**
 * Facebook sign-in, Graph API requests and dialogs. authorize() signs in at once with a local
 * access token; request() and dialog() answer as if the post was made.
 */
public class Facebook {
	private final String appId;
	private int postCount;

	/**
	 * Callbacks of authorize() and dialog(), on the calling thread.
	 */
	public static interface DialogListener {
		public void onComplete(Bundle values);

		public void onFacebookError(FacebookError e);

		public void onError(DialogError e);

		public void onCancel();
	}

	public Facebook(String appId) {
		this.appId = appId;
	}

	/**
	 * Signs in at once: onComplete gets the "access_token".
	 */
	public void authorize(Activity activity, String[] permissions, DialogListener listener) {
		Bundle values = new Bundle();
		// The token only reaches the listener; the real SDK also keeps it for later requests.
		values.putString("access_token", "local-" + appId + "-" + System.currentTimeMillis());
		listener.onComplete(values);
	}

	/**
	 * Nothing to do: authorize() never starts another activity.
	 */
	public void authorizeCallback(int requestCode, int resultCode, Intent data) {
	}

	/**
	 * A Graph API call. Answers the JSON a post returns: {"id":"..."}.
	 */
	public String request(String graphPath, Bundle parameters, String httpMethod)
			throws FileNotFoundException, MalformedURLException, IOException {
		// graphPath, parameters and httpMethod are ignored: even a read gets this post answer,
		// unlike the real SDK.
		return "{\"id\":\"" + nextPostId() + "\"}";
	}

	/**
	 * A dialog such as "stream.publish". Completes at once with the "post_id" of the new post.
	 */
	public void dialog(Context context, String action, Bundle parameters, DialogListener listener) {
		Bundle values = new Bundle();
		values.putString("post_id", nextPostId());
		listener.onComplete(values);
	}

	private synchronized String nextPostId() {
		postCount++;
		return appId + "_" + postCount;
	}
}
