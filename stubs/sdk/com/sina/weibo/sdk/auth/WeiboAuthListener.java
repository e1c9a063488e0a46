package com.sina.weibo.sdk.auth;

import android.os.Bundle;

import com.sina.weibo.sdk.exception.WeiboException;

/**
 * Stand-in for the Weibo SDK's WeiboAuthListener (stubs/sdk): how SsoHandler.authorize answers.
 */
public interface WeiboAuthListener {

	public void onComplete(Bundle values);

	public void onCancel();

	public void onWeiboException(WeiboException e);
}
