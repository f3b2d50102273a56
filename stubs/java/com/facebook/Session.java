/*
 * Stand-in for com.facebook.Session of the Facebook Android SDK 3.x. There is no login UI and no
 * network: opening a session succeeds locally and the callback runs on the main thread.
 */
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

/**
 * A Facebook login session. getActiveSession() is never null.
 */
public class Session {
	private static Session activeSession;

	private SessionState state = SessionState.CREATED;

	/**
	 * Told when the state of a session changes.
	 */
	public interface StatusCallback {
		public void call(Session session, SessionState state, Exception exception);
	}

	/** The current session; a new closed one before any was opened. */
	public static synchronized Session getActiveSession() {
		// Never null here; the SDK returns null until a session has been set.
		if (activeSession == null) {
			activeSession = new Session();
		}
		return activeSession;
	}

	/**
	 * Opens the active session and calls callback on the main thread with OPENED.
	 */
	public static Session openActiveSession(Activity activity, boolean allowLoginUI, final StatusCallback callback) {
		// allowLoginUI is ignored and the session always opens.
		final Session session = getActiveSession();
		session.state = SessionState.OPENED;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.call(session, session.state, null);
			}
		});
		return session;
	}

	public boolean isOpened() {
		return state == SessionState.OPENED;
	}

	/**
	 * Passes on a login activity's result; there is none here, so it is never handled.
	 */
	public boolean onActivityResult(Activity currentActivity, int requestCode, int resultCode, Intent data) {
		return false;
	}
}
