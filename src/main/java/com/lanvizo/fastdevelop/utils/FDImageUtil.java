/*
 * Maps image urls to local files and fills that cache. getPath turns an http(s) url into a file
 * named by the url's hashCode under subDir. The file goes on external storage when it is mounted,
 * and in the app cache directory otherwise. Any other string is passed through as a path.
 * getImagePath downloads with a plain GET only when that file is missing, so later calls are
 * served from disk.
 */
package com.lanvizo.fastdevelop.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import android.content.Context;
import android.os.Environment;

/**
 * 网络图片的本地缓存：图片保存在 SD卡/<subDir>/ 下（没有SD卡时在 getCacheDir()/<subDir>/ 下），
 * FDImageLoader 的文件缓存也用这里的命名
 *
 * @category 类名：图片缓存路径工具类
 */
public class FDImageUtil {

	public FDImageUtil() {
	}

	/**
	 * 返回 url 对应的本地图片路径，文件不存在时先下载。
	 * 不是 http(s) 开头的 url 当作本地文件路径，原样返回。
	 * 在非UI线程调用。
	 *
	 * @param context 上下文
	 * @param url     图片地址
	 * @param subDir  缓存目录（SD卡下的相对路径）
	 * @return 本地文件的绝对路径
	 * @throws Exception 下载失败
	 */
	public static String getImagePath(Context context, String url, String subDir) throws Exception {
		String path = getPath(context, url, subDir);
		if (!isHttp(url)) {
			return path;
		}
		File file = new File(path);
		if (!file.exists()) {
			// Download to a temporary file first, so an interrupted download never counts as cached.
			File tmp = new File(path + ".tmp");
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			// Connecting may take up to 10 s and each read may wait up to 30 s; a timeout throws
			// to the caller.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(30000);
			conn.setRequestMethod("GET");
			// HttpURLConnection throws here for 4xx and 5xx statuses, so an error page is never
			// written to the cache.
			InputStream is = conn.getInputStream();
			OutputStream os = new FileOutputStream(tmp);
			try {
				byte[] buffer = new byte[4096];
				int len;
				while ((len = is.read(buffer)) != -1) {
					os.write(buffer, 0, len);
				}
			} finally {
				os.close();
				is.close();
				conn.disconnect();
			}
			tmp.renameTo(file);
		}
		return file.getAbsolutePath();
	}

	/**
	 * 返回 url 在缓存目录中的本地路径，不下载，文件不一定存在。
	 * 不是 http(s) 开头的 url 当作本地文件路径，原样返回。
	 *
	 * @param context 上下文
	 * @param url     图片地址
	 * @param subDir  缓存目录（SD卡下的相对路径）
	 * @return 本地文件的绝对路径
	 */
	public static String getPath(Context context, String url, String subDir) {
		if (!isHttp(url)) {
			return url;
		}
		File dir;
		// Decided at call time, so the same url can map to a different file after the card is
		// mounted or removed.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			dir = new File(Environment.getExternalStorageDirectory(), subDir);
		} else {
			dir = new File(context.getCacheDir(), subDir);
		}
		if (!dir.exists()) {
			dir.mkdirs();
		}
		// 文件名为 url 的 hashCode
		return new File(dir, String.valueOf(url.hashCode())).getAbsolutePath();
	}

	private static boolean isHttp(String url) {
		String lower = url.toLowerCase();
		return lower.startsWith("http://") || lower.startsWith("https://");
	}
}
