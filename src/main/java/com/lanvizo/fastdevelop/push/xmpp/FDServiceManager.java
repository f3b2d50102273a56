/*
 * Stores push notification settings in the private "client_preferences" SharedPreferences; each
 * getInstance call wraps a new handle, and setNotificationIcon writes the icon id under
 * NOTIFICATION_ICON.
 */
package com.lanvizo.fastdevelop.push.xmpp;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 推送服务管理：把通知图标记在"client_preferences"中(与NOTIFICATION_ACTIVITY_NAME同处)。
 * 推送服务器不可用,所以这里只保存设置,不启动推送服务。
 *
 * @category 类名：推送服务管理
 */
public class FDServiceManager {

	private SharedPreferences sharedPrefs;

	private FDServiceManager(Context context) {
		sharedPrefs = context.getSharedPreferences("client_preferences", Context.MODE_PRIVATE);
	}

	/**
	 * getInstance
	 * 取得context对应的管理对象
	 */
	public static FDServiceManager getInstance(Context context) {
		return new FDServiceManager(context);
	}

	/**
	 * setNotificationIcon
	 * 保存通知栏图标,键为NOTIFICATION_ICON
	 *
	 * @param iconId 图标资源id
	 */
	public void setNotificationIcon(int iconId) {
		SharedPreferences.Editor editor = sharedPrefs.edit();
		editor.putInt("NOTIFICATION_ICON", iconId);
		// commit writes synchronously, so the value is on disk before this method returns.
		editor.commit();
	}
}
