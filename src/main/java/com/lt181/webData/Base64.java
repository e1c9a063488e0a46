/*
 * Delegates both directions to java.util.Base64's basic encoder and decoder, so line separators
 * are neither written nor accepted.
 */
package com.lt181.webData;

/**
 * Base64 文本与字节之间的转换(标准字母表,不换行).
 */
public class Base64 {

	public static String encode(byte[] data) {
		return java.util.Base64.getEncoder().encodeToString(data);
	}

	/**
	 * Text that is not Base64 throws IllegalArgumentException.
	 */
	public static byte[] decode(String data) {
		return java.util.Base64.getDecoder().decode(data);
	}
}
