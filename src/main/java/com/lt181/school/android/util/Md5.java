/*
 * Hashes UTF-8 text to a lowercase hex MD5 digest.
 */
package com.lt181.school.android.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 工具
 */
public class Md5 {

	/**
	 * 字符串（UTF-8）的 MD5，小写十六进制
	 */
	public static String makeMD5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(
					text.getBytes("utf-8"));
			StringBuilder buf = new StringBuilder();
			for (byte b : digest) {
				// b & 0xff makes the byte unsigned so %02x gives two digits: byte -1 gives ff, 10
				// gives 0a.
				buf.append(String.format("%02x", b & 0xff));
			}
			return buf.toString();
		} catch (NoSuchAlgorithmException e) {
			// MD5 and UTF-8 are required on every Java platform, so these are rethrown unchecked.
			throw new IllegalStateException(e);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
