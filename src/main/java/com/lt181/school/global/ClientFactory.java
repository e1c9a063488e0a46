/*
 * Keeps client-wide state in statics: a soft reference to a Context, one shared image builder and
 * a lazily read service URL. Both image-builder getters reuse that builder, recycle it and reset
 * its cache to saved, unencrypted, size 10. They differ only in which cachePaths entry they set.
 * setContext must come before getServiceUrl. destoryFactory clears the cache and drops the builder
 * and URL, so later calls rebuild them.
 */
package com.lt181.school.global;

import android.content.Context;

import com.lt181.school.android.util.ValidateTool;
import com.lt181.webLoadImage.WebImageBuilder;
import com.sina.weibo.sdk.R;

import java.lang.ref.SoftReference;

public class ClientFactory {

	/**
	 * Soft, so the Context can be reclaimed, after which getContext returns null.
	 */
	private static SoftReference<Context> context;
	private static WebImageBuilder imageBuilder;
	private static String serviceUrl;
	public static boolean isWifi = false;

	public static String getMapUrl(double lat, double lng, int zoom,
			String size, String iconUrl) {
		// size must read WIDTHxHEIGHT, e.g. "320x200"; without an x, sizeTmp[1] throws.
		String[] sizeTmp = size.split("x");
		// Longitude comes before latitude for both center and marker.
		return "http://api.map.baidu.com/staticimage?center=" + lng + ","
				+ lat + "&width=" + sizeTmp[0] + "&height=" + sizeTmp[1]
				+ "&zoom=" + zoom + "&markers=" + lng + "," + lat
				+ "&markerStyles=-1," + iconUrl;
	}

	/** 获取ImageBuilder,背景保存,且不加密 */
	public static WebImageBuilder getImageBuilder(Context context) {
		if (imageBuilder == null) {
			imageBuilder = new WebImageBuilder();
		}

		// Since the builder is shared, the last getter called decides its cache path.
		imageBuilder.recycle();
		imageBuilder.getImageCache().setSave(true);
		imageBuilder.getImageCache().setCacheSize(10);
		imageBuilder.getImageCache().setEncrypt(false);
		imageBuilder.getImageCache().setPath(
				context.getResources().getStringArray(R.array.cachePaths)[0]);
		return imageBuilder;
	}

	/** 获取ImageBuilder,背景保存,使用第二个缓存路径 */
	public static WebImageBuilder getEncryptImageBuilder(Context context) {
		if (imageBuilder == null) {
			imageBuilder = new WebImageBuilder();
		}

		imageBuilder.recycle();
		imageBuilder.getImageCache().setSave(true);
		imageBuilder.getImageCache().setEncrypt(false);
		imageBuilder.getImageCache().setCacheSize(10);
		imageBuilder.getImageCache().setPath(
				context.getResources().getStringArray(R.array.cachePaths)[1]);
		return imageBuilder;
	}

	/** 清空缓存 */
	public static void clearImageCache() {
		if (imageBuilder != null)
			imageBuilder.getImageCache().clear();
	}

	public static String getMapUrl(double latitude, double longitude, int zoom,
			String baseFile, int fileID) {
		String size = "320x200";
		// Keeps baseFile's directory: "img/a.png" with fileID 7 gives "img/7.png".
		String iconUrl = baseFile.substring(0, baseFile.lastIndexOf("/") + 1);
		iconUrl += (fileID + ".png");

		return getMapUrl(latitude, longitude, zoom, size, iconUrl);
	}

	public static Context getContext() {
		return context == null ? null : context.get();
	}

	public static void setContext(Context context) {
		ClientFactory.context = new SoftReference<Context>(context);
	}

	public static String getServiceUrl() {
		if (ValidateTool.isEmptString(serviceUrl)) {
			serviceUrl = getContext().getResources().getString(R.string.clientService);
		}

		return serviceUrl;
	}

	public static void destoryFactory() {
		if (imageBuilder != null) {
			imageBuilder.getImageCache().clear();
			imageBuilder = null;
		}
		serviceUrl = null;
	}
}
