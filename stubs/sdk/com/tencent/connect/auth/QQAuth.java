package com.tencent.connect.auth;

import android.app.Activity;
import android.content.Context;

import com.tencent.tauth.IUiListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Properties;

import signin.SignInSettings;

/**
 * Stand-in for the Tencent QQ SDK's QQAuth (stubs/sdk). login signs in the QQ account of the
 * sign-in settings (signin.properties: qq.openid, qq.access_token, qq.expires_in) without any QQ
 * client or network, answering on the main thread with the JSON the real login hands back
 * (ret 0, openid, access_token, expires_in); without qq.openid it answers onCancel.
 */
public class QQAuth {

	private QQToken token;

	private QQAuth() {
		token = new QQToken();
	}

	/**
	 * A new instance each call, signed out until login completes.
	 */
	public static QQAuth createInstance(String appId, Context context) {
		// This stub ignores appId and context, while the real QQAuth keeps the app id in its
		// QQToken.
		return new QQAuth();
	}

	public boolean isSessionValid() {
		return token.isSessionValid();
	}

	public QQToken getQQToken() {
		return token;
	}

	public void logout(Context context) {
		token.setOpenId(null);
		token.setAccessToken(null, 0);
	}

	public int login(Activity activity, String scope, final IUiListener listener) {
		Properties settings = SignInSettings.load();
		final String openId = settings.getProperty("qq.openid");
		if (openId == null || openId.length() == 0) {
			SignInSettings.post(new Runnable() {
				@Override
				public void run() {
					listener.onCancel();
				}
			});
			return 0;
		}
		final String accessToken = settings.getProperty("qq.access_token");
		final long expiresIn = Long.parseLong(settings.getProperty("qq.expires_in"));
		SignInSettings.post(new Runnable() {
			@Override
			public void run() {
				token.setOpenId(openId);
				token.setAccessToken(accessToken, expiresIn);
				JSONObject response = new JSONObject();
				try {
					response.put("ret", 0);
					response.put("openid", openId);
					response.put("access_token", accessToken);
					response.put("expires_in", expiresIn);
				} catch (JSONException e) {
					throw new IllegalStateException(e);
				}
				listener.onComplete(response);
			}
		});
		return 0;
	}
}
