/*
 * Posts a message and a picture link to the user's Facebook feed. When the active session is not
 * open, it first opens one through the SDK login. authLogin keeps the text and picture in fields,
 * so publish can read them from the login callback that comes later; a second call before then
 * replaces them. The result is shown as a toast.
 */
package com.lanvizo.sunnyface.share;

import android.app.Activity;
import android.os.Bundle;

import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.lanvizo.sunnyface.R;
import com.lanvizo.sunnyface.utils.ToastUtil;

/**
 * 分享Facebook: logs in to Facebook when needed, then posts a message with a picture to the
 * user's feed.
 * 
 */
public class Share2Facebook {
	private Activity mActivity;
	private String message;
	private String pictureUrl;

	public Share2Facebook(Activity mActivity) {
		this.mActivity = mActivity;
	}

	/**
	 * 登录并分享 String message 文字 String pictureUrl 网络图片地址
	 */
	public void authLogin(String message, String pictureUrl) {
		this.message = message;
		this.pictureUrl = pictureUrl;
		Session session = Session.getActiveSession();
		if (session.isOpened()) {
			publish(session);
		} else {
			// Passing true lets the SDK show its login UI, and SessionStatusCallback then receives
			// each state change.
			Session.openActiveSession(mActivity, true, new SessionStatusCallback());
		}
	}

	/**
	 * 发布到 me/feed
	 */
	private void publish(Session session) {
		Bundle params = new Bundle();
		params.putString("message", message);
		params.putString("picture", pictureUrl);
		new Request(session, "me/feed", params, HttpMethod.POST, new Request.Callback() {
			@Override
			public void onCompleted(Response response) {
				if (response.getError() == null) {
					ToastUtil.Show(mActivity, mActivity.getResources().getString(R.string.share_success));
				} else {
					ToastUtil.Show(mActivity, mActivity.getResources().getString(R.string.share_fail));
				}
			}
		}).executeAsync();
	}

	/**
	 * 登录回调：登录成功后分享，失败时提示
	 */
	private class SessionStatusCallback implements Session.StatusCallback {
		@Override
		public void call(Session session, SessionState state, Exception exception) {
			// Only an open session publishes; other states without an exception are ignored.
			if (session.isOpened()) {
				publish(session);
			} else if (exception != null) {
				ToastUtil.Show(mActivity, mActivity.getResources().getString(R.string.share_auth_error));
			}
		}
	}
}
