/*
 * Small checks for blank strings and network connectivity.
 */
package com.lt181.school.android.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 验证工具
 */
public class ValidateTool {

	/**
	 * 是否为空字符串: null, or nothing but blanks.
	 */
	public static boolean isEmptString(String str) {
		return str == null || str.trim().length() == 0;
	}

	/**
	 * 网络是否可用
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// No active network gives null and counts as unavailable; a network that exists but is not
		// connected also gives false.
		return info != null && info.isConnected();
	}
}
