package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

import java.util.Properties;

import signin.SignInSettings;

/**
 * Stand-in for the Weibo SDK's SsoHandler (stubs/sdk). authorize signs in the Weibo account of
 * the sign-in settings (signin.properties: weibo.uid, weibo.access_token, weibo.expires_in)
 * without any Weibo client, web page or network, answering on the main thread with the Bundle
 * the real authorize hands back (uid, access_token, expires_in); without weibo.uid it answers
 * onCancel.
 */
public class SsoHandler {

	/**
	 * This stub keeps neither argument, unlike the real SsoHandler, which holds the activity and
	 * the app's key from WeiboAuth to start sign-in.
	 */
	public SsoHandler(Activity activity, WeiboAuth weiboAuth) {
	}

	public void authorize(final WeiboAuthListener listener) {
		Properties settings = SignInSettings.load();
		String uid = settings.getProperty("weibo.uid");
		if (uid == null || uid.length() == 0) {
			SignInSettings.post(new Runnable() {
				@Override
				public void run() {
					listener.onCancel();
				}
			});
			return;
		}
		final Bundle values = new Bundle();
		values.putString("uid", uid);
		values.putString("access_token", settings.getProperty("weibo.access_token"));
		values.putString("expires_in", settings.getProperty("weibo.expires_in"));
		SignInSettings.post(new Runnable() {
			@Override
			public void run() {
				listener.onComplete(values);
			}
		});
	}

	/**
	 * The stand-in starts no Weibo activity, so no result comes back for it here.
	 */
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
