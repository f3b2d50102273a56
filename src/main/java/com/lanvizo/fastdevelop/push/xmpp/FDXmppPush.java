/*
 * Stores push-notification settings and asks an HTTP endpoint for the XMPP host, caching both in
 * the private "client_preferences" store. startPushService saves the activity name to that store
 * and then passes the icon resource to the FDServiceManager singleton. getServerIP makes a
 * blocking HTTP request, so it must not run on the main thread, and saves the reply under
 * XMPP_HOST for other code that reads the same store.
 */
package com.lanvizo.fastdevelop.push.xmpp;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FDXmppPush {
	public static void startPushService(Context context, int ResID_notificationIcon, String notificationActivityName)
	{
		try
		{
			SharedPreferences settings = context.getSharedPreferences("client_preferences", Context.MODE_PRIVATE);
	        SharedPreferences.Editor editor = settings.edit();
	        editor.putString("NOTIFICATION_ACTIVITY_NAME", notificationActivityName);
	        // commit writes synchronously, so the activity name is on disk before the manager is
	        // fetched below. Any exception here is only printed, and the caller gets no signal.
	        editor.commit();
	        FDServiceManager serviceManager = FDServiceManager.getInstance(context);
	        serviceManager.setNotificationIcon(ResID_notificationIcon);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * 从服务器上获取xmpp的host ip地址
	 */
	public static String getServerIP(Context context)
	{
		String url = "http://push-server.example:8013/Androidpn-tomcat/servlet/ReturnHostIP";
		if (url != null && !"".equals(url.trim()))
		{
			String ServerIP = null;
			try
			{
				URL xmppReturnHostIP_url = new URL(url);
				HttpURLConnection conn = (HttpURLConnection) xmppReturnHostIP_url
						.openConnection();
				conn.setConnectTimeout(30 * 1000); // 30s
				// getResponseCode sends the request. Any status other than 200, or any exception,
				// leaves ServerIP null, so nothing is saved and null is returned.
				if (conn.getResponseCode() == HttpURLConnection.HTTP_OK)
				{
					InputStream inputStream = conn.getInputStream();
					// 读取数据
					byte[] data = null;
					ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
					byte[] buffer = new byte[1024];
					int len = 0;
					try
					{
						// Reads until end of stream and decodes the whole body as UTF-8 with no
						// trimming, so a trailing newline in the reply stays in the stored host.
						while ((len = inputStream.read(buffer)) > 0)
						{
							outputStream.write(buffer, 0, len);
						}
						data = outputStream.toByteArray();
						ServerIP = new String(data, "utf-8");

						outputStream.close();
						inputStream.close();
						// 断开连接
						conn.disconnect();
					} catch (Exception e)
					{
						e.printStackTrace();
					}
				}

			} catch (Exception e)
			{
				e.printStackTrace();
			}

			// Saves only on success. A failed fetch keeps whatever XMPP_HOST value was stored
			// before.
			if (ServerIP != null)
			{
				SharedPreferences settings = context.getSharedPreferences("client_preferences",
						Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = settings.edit();
				editor.putString("XMPP_HOST", ServerIP);
				editor.commit();
			}
			return ServerIP;
		}else
		{
			Log.e("FastDevelop", "param url is null or empty string");
			return null;
		}
	}
}
