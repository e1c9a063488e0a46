package com.tencent.tauth;

/**
 * Stand-in for the Tencent QQ SDK's IUiListener (stubs/sdk): how QQAuth.login and
 * UserInfo.getUserInfo answer.
 */
public interface IUiListener {

	public void onComplete(Object response);

	public void onError(UiError e);

	public void onCancel();
}
