/*
 * Extends the reply wrapper with version-check fields that have only getters. Gson sets them by
 * reflection, and needUpdate stays false when the JSON lacks it.
 */
package com.lt181.webData.form;

/**
 * {
 * 	Result：
 * 	Version：
 * 	Url：
 * 	NeedUpdate：
 * 	Code：
 * }
 * @param <T>
 */
public class WSVersionData<T> extends WSData<T> {
	/** 服务器上的版本 */
	private String version;
	/** 新版本的下载地址 */
	private String url;
	private boolean needUpdate;
	/** 用户验证码 */
	private String code;

	public String getVersion() {
		return version;
	}

	public String getUrl() {
		return url;
	}

	public boolean isNeedUpdate() {
		return needUpdate;
	}

	public String getCode() {
		return code;
	}
}
