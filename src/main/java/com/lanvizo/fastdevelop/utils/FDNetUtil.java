/*
 * Blocking HTTP POST helper. postDataForString calls postData, which builds the form body through
 * getParams, sends it and reads the whole response; the result is then decoded as UTF-8, with a
 * BOM and surrounding whitespace removed. Failures never throw: each becomes exactly one listener
 * callback, followed by null.
 */
package com.lanvizo.fastdevelop.utils;

import com.lanvizo.fastdevelop.listener.FDNetworkExceptionListener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;

/**
 * 网络请求工具：以表单方式POST参数并取得返回内容。方法会阻塞,只能在后台线程中调用。
 *
 * @category 类名：网络请求工具类
 */
public class FDNetUtil {

	/**
	 * postDataForString
	 * POST参数(UTF-8表单编码),返回去掉BOM并trim后的字符串。
	 * 失败时先回调listener的一个方法(已关闭连接),再返回null。
	 *
	 * @param keys          参数名,为null时不带参数
	 * @param values        参数值,与keys一一对应,null值按""发送
	 * @param url           请求地址
	 * @param timeoutMillis 连接与读取的超时时间(毫秒)
	 * @param listener      异常回调,可为null
	 * @return 返回的内容,失败或内容为空时为null
	 */
	public static String postDataForString(String[] keys, String[] values, String url, int timeoutMillis, FDNetworkExceptionListener listener) {
		// postData has already made its callback when it returns null, so none is made here.
		byte[] data = postData(keys, values, url, timeoutMillis, listener);
		if (data == null) {
			return null;
		}
		String result;
		try {
			result = new String(data, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
		// A UTF-8 byte order mark decodes to U+FEFF, and trim would not remove it because trim
		// stops at U+0020.
		if (result.startsWith("\uFEFF")) {
			result = result.substring(1);
		}
		result = result.trim();
		// A body of only a BOM or whitespace has non-empty bytes, so postData did not report it;
		// resultIsNull is called here instead.
		if (result.length() == 0) {
			if (listener != null) {
				listener.resultIsNull();
			}
			return null;
		}
		return result;
	}

	/**
	 * POST参数并读出全部返回内容,FDXMLUtil也用它发请求。
	 * 超时回调connectionTimeOut,其他IO错误或状态码不是200回调networkException,
	 * 内容为空回调resultIsNull;回调时连接和流都已关闭,每次请求最多回调一次。
	 *
	 * @return 返回内容(非空),失败时为null
	 */
	static byte[] postData(String[] keys, String[] values, String url, int timeoutMillis, FDNetworkExceptionListener listener) {
		// The outcome is recorded in data and timeOut and reported only after the finally block
		// has disconnected.
		byte[] data = null;
		boolean timeOut = false;
		HttpURLConnection conn = null;
		try {
			byte[] params = getParams(keys, values).getBytes("UTF-8");
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(timeoutMillis);
			conn.setReadTimeout(timeoutMillis);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			try {
				out.write(params);
				out.flush();
			} finally {
				out.close();
			}
			// Any other status leaves data null and is reported as networkException.
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				InputStream in = conn.getInputStream();
				try {
					ByteArrayOutputStream bos = new ByteArrayOutputStream();
					byte[] buffer = new byte[1024];
					int len;
					while ((len = in.read(buffer)) != -1) {
						bos.write(buffer, 0, len);
					}
					data = bos.toByteArray();
				} finally {
					in.close();
				}
			}
		} catch (SocketTimeoutException e) {
			// This catch must stay before the IOException catch, since IOException is its
			// superclass; it covers both connect and read timeouts.
			timeOut = true;
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		if (timeOut) {
			if (listener != null) {
				listener.connectionTimeOut();
			}
			return null;
		}
		if (data == null) {
			if (listener != null) {
				listener.networkException();
			}
			return null;
		}
		if (data.length == 0) {
			if (listener != null) {
				listener.resultIsNull();
			}
			return null;
		}
		return data;
	}

	/**
	 * 拼接key1=value1&key2=value2形式的参数,名与值都按UTF-8编码
	 */
	private static String getParams(String[] keys, String[] values) throws UnsupportedEncodingException {
		StringBuilder params = new StringBuilder();
		// If either array is null, there are no parameters and the body is empty.
		if (keys == null || values == null) {
			return "";
		}
		// keys drives the loop, so values must be at least as long. Example: keys {"a", "b"} with
		// values {"x y", null} give "a=x+y&b=".
		for (int i = 0; i < keys.length; i++) {
			if (i > 0) {
				params.append('&');
			}
			String value = values[i] == null ? "" : values[i];
			params.append(URLEncoder.encode(keys[i], "UTF-8")).append('=').append(URLEncoder.encode(value, "UTF-8"));
		}
		return params.toString();
	}
}
