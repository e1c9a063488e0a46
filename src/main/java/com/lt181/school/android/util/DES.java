/*
 * Encrypts text to raw bytes and decrypts a hex string back to raw bytes; both directions build
 * the cipher in getCipher, so key handling matches. encode returns raw bytes, not hex, so pairing
 * it with decode needs a hex step between.
 */
package com.lt181.school.android.util;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * DES 加密解密（CBC，PKCS5 填充）。密钥取字符串 UTF-8 字节的前 8 个，不足补 0，
 * 同时作为初始向量；密文以十六进制字符串传递。
 */
public class DES {

	/**
	 * 加密
	 * @param text 明文
	 * @param key 密钥
	 * @return 密文字节
	 */
	public static byte[] encode(String text, String key) throws Exception {
		return getCipher(Cipher.ENCRYPT_MODE, key).doFinal(text.getBytes("utf-8"));
	}

	/**
	 * 解密
	 * @param hex 十六进制密文
	 * @param key 密钥
	 * @return 明文字节
	 */
	public static byte[] decode(String hex, String key) throws Exception {
		// Two hex digits make one byte: "0aff" gives {0x0a, 0xff}, and either letter case is
		// accepted; an odd length drops the last digit.
		byte[] data = new byte[hex.length() / 2];
		for (int i = 0; i < data.length; i++) {
			data[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
		}
		return getCipher(Cipher.DECRYPT_MODE, key).doFinal(data);
	}

	private static Cipher getCipher(int mode, String key) throws Exception {
		byte[] keyBytes = new byte[8];
		byte[] src = key.getBytes("utf-8");
		System.arraycopy(src, 0, keyBytes, 0, Math.min(src.length, 8));
		Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
		cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(
				new DESKeySpec(keyBytes)), new IvParameterSpec(keyBytes));
		return cipher;
	}
}
