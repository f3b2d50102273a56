/*
 * Links the app to Sina Weibo through its SDK. authorize opens the SDK login dialog, and
 * AuthDialogListener saves the returned token and expiry to the "sina_weibo_auth" preferences.
 * getOAuthToke reads them back for isLogined and shareWeibo, and clearOAuthInfo logs out by wiping
 * that file. shareWeibo posts text alone or text with an image, and ShareListener reports the
 * outcome to the ShareActivity's handler.
 */
package com.lanvizo.sunnyface.share;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.lanvizo.sunnyface.R;
import com.lanvizo.sunnyface.utils.ToastUtil;
import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.Weibo;
import com.weibo.sdk.android.WeiboAuthListener;
import com.weibo.sdk.android.WeiboDialogError;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.api.StatusesAPI;
import com.weibo.sdk.android.net.RequestListener;

import java.io.File;
import java.io.IOException;

/**
 * 分享新浪
 * 
 */
public class Share2SinaWeibo {
	ShareActivity mActivity;
	Weibo mWeibo;
	Context mContext;
	private static final String CONSUMER_KEY = "YOUR_WEIBO_APP_KEY";// 微博上注冊的新应用的Appkey
	private static final String REDIRECT_URL = "https://api.weibo.com/oauth2/default.html";// 微博上注册的新应用指定的回调页
	public static Oauth2AccessToken accessToken;

	/**
	 * This constructor keeps the activity, which shareWeibo and ShareListener need. The
	 * no-argument form sets only the Weibo instance, so mContext comes only from authorize.
	 */
	public Share2SinaWeibo(ShareActivity mActivity) {
		this.mActivity = mActivity;
		this.mContext = mActivity;
		mWeibo = Weibo.getInstance(CONSUMER_KEY, REDIRECT_URL);
	}

	public Share2SinaWeibo() {
		mWeibo = Weibo.getInstance(CONSUMER_KEY, REDIRECT_URL);
	}

	/**
	 * 获取权限
	 * 
	 * @param mContext
	 */
	public void authorize(Context mContext) {
		// Kept so the auth callbacks can show toasts and save preferences with this context.
		this.mContext = mContext;
		mWeibo.authorize(mContext, new AuthDialogListener());
	}

	public boolean isLogined(Context context) {
		Oauth2AccessToken token = getOAuthToke(context);// 从SharedPreferences中读取
		// getOAuthToke already returns null for an expired token, so this is true only when a
		// stored token is present and still valid.
		return token != null && token.isSessionValid();
	}

	/**
	 * 清除微博登录信息
	 * 
	 * @param context
	 */
	public void clearOAuthInfo(Context context) {
		SharedPreferences.Editor editor = context.getSharedPreferences("sina_weibo_auth", Context.MODE_PRIVATE).edit();
		editor.clear();
		editor.commit();
	}

	/**
	 * 读取微博登录信息
	 * 
	 * @param context
	 * @return
	 */
	public Oauth2AccessToken getOAuthToke(Context context) {
		SharedPreferences pref = context.getSharedPreferences("sina_weibo_auth", Context.MODE_PRIVATE);
		String token = pref.getString("access_token", "");
		String expires = pref.getString("expires_in", "");
		// An empty expiry means nothing was saved or the data was cleared, and it gives null. A
		// stored but expired token also gives null.
		if (!expires.equals("")) {
			Oauth2AccessToken accessToken = new Oauth2AccessToken(token, expires);
			if (accessToken.isSessionValid()) {
				return accessToken;
			}
		}
		return null;
	}

	/**
	 * 分享到新浪微博 String status 文字 String file 图片路径 若没图片可写""
	 */
	public void shareWeibo(String status, String file) {
		StatusesAPI statusesAPI = new StatusesAPI(getOAuthToke(mActivity));
		File ifile = new File(file);
		// A path that does not exist, the empty string included, sends a text-only update.
		// Otherwise the image at that path is uploaded with the text.
		if (!ifile.exists()) {
			statusesAPI.update(status, "", "", new ShareListener());
		} else {
			statusesAPI.upload(status, file, "", "", new ShareListener());
		}
	}

	/**
	 * 实现分享post请求回调接口RequestListener
	 */
	class ShareListener implements RequestListener {
		@Override
		public void onComplete(String response) {
			// The handler message codes are 1 for success, 2 for a Weibo API error and 3 for an
			// I/O failure, and ShareActivity's handler must read the same codes.
			mActivity.handler.sendEmptyMessage(1);
		}

		@Override
		public void onError(WeiboException e) {
			mActivity.handler.sendEmptyMessage(2);
		}

		@Override
		public void onIOException(IOException e) {
			mActivity.handler.sendEmptyMessage(3);
			ToastUtil.Show(mContext, mContext.getResources().getString(R.string.share_file_error));
		}
	}

	/**
	 * 获取授权（实现WeiboAuthListener接口的回调方法）
	 * 
	 */
	class AuthDialogListener implements WeiboAuthListener {

		@Override
		public void onComplete(Bundle values) {
			String token = values.getString("access_token");
			String expires_in = values.getString("expires_in");
			Oauth2AccessToken accessToken = new Oauth2AccessToken(token, expires_in);
			// The token and expiry are saved only when the session they form is valid, so an
			// already expired result leaves the stored login unchanged.
			if (accessToken.isSessionValid()) {
				saveAuthInfo(token, expires_in);// accessToken 保存
				ToastUtil.Show(mContext, mContext.getResources().getString(R.string.share_success));
			}
		}

		@Override
		public void onError(WeiboDialogError e) {
			ToastUtil.Show(mContext, mContext.getResources().getString(R.string.share_auth_error));
		}

		@Override
		public void onCancel() {
			ToastUtil.Show(mContext, mContext.getResources().getString(R.string.share_auth_cancal));
		}

		@Override
		public void onWeiboException(WeiboException e) {
			ToastUtil.Show(mContext, mContext.getResources().getString(R.string.share_auth_error));
		}

	}

	/**
	 * 保存微博已登录信息
	 * 
	 * @param _access_token
	 * @param expires_in
	 */
	private void saveAuthInfo(String _access_token, String expires_in) {
		SharedPreferences.Editor editor = mContext.getSharedPreferences("sina_weibo_auth", Context.MODE_PRIVATE).edit();
		editor.putString("access_token", _access_token);
		editor.putString("expires_in", expires_in);
		editor.commit();
	}

}
