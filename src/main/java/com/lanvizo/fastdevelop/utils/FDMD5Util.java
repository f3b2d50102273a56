/*
 * Hashes a string's UTF-8 bytes with MD5 into a hex string.
 */
package com.lanvizo.fastdevelop.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5加密
 *
 * @category 类名：MD5工具类
 */
public class FDMD5Util {

	/**
	 * getMD5
	 * 字符串UTF-8字节的MD5,32位小写十六进制(与PHP的md5()相同)
	 */
	public static String getMD5(String str) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
			StringBuilder md5 = new StringBuilder();
			for (byte b : digest) {
				// Each byte yields exactly two digits, high nibble first; & 0xf removes sign
				// extension, so 0x0a gives "0a" and -1 gives "ff".
				md5.append(Integer.toHexString((b >> 4) & 0xf)).append(Integer.toHexString(b & 0xf));
			}
			return md5.toString();
		} catch (NoSuchAlgorithmException e) {
			// MD5 and UTF-8 are required on every Java platform, so these checked exceptions are
			// only rethrown unchecked.
			throw new RuntimeException(e);
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}
}
