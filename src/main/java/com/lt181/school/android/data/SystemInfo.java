/*
 * Reads device and app details: the IMEI from TelephonyManager, the app's PackageInfo (cached
 * after the first success), model, OS release, API level and default locale. The no-argument
 * constructor leaves context null, so setContext must be called before getPhoneIMEI or
 * getClientVersionInfo.
 */
package com.lt181.school.android.data;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.lt181.Debug;

import java.util.Locale;

public class SystemInfo {

	private Context context;
	private PackageInfo info;

	public SystemInfo() {

	}

	public SystemInfo(Context context) {
		this.context = context;
	}

	/**
	 * 手机IMEI号
	 * 
	 * @return IMEI
	 */
	public String getPhoneIMEI() {
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		String imei = tm.getDeviceId();
		// A null or empty device id comes back as an empty string, never null.
		if (imei == null || "".equals(imei))
			imei = "";
		return imei;
	}

	/**
	 * 客户端版本信息
	 */
	public PackageInfo getClientVersionInfo() {
		// The result is cached only when the lookup succeeds. After a NameNotFoundException the
		// error is logged, null is returned, and the next call tries again.
		if (info == null)
			try {
				info = context.getPackageManager().getPackageInfo(
						context.getPackageName(), 0);
			} catch (PackageManager.NameNotFoundException e) {
				Debug.error(e);
			}
		return info;
	}
	
	/**
	 * 手机型号
	 */
	public String getDeviceName() {
		return Build.MODEL;
	}

	/**
	 * 手机系统版本
	 */
	public String getDeviceVersion() {
		return Build.VERSION.RELEASE;
	}
	
	/**
	 * api等级
	 */
	public String getSDK() {
		return Build.VERSION.SDK;
	}
	
	/**
	 *  获得系统的语言环境
	 */
	public String getLanguage() {
		// Locale.toString joins language and country with an underscore, for example "en_US".
		return Locale.getDefault().toString();
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

}
