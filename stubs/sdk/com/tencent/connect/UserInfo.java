package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Properties;

import signin.SignInSettings;

/**
 * Stand-in for the Tencent QQ SDK's UserInfo (stubs/sdk). getUserInfo answers, on the main
 * thread, with the profile JSON of the signed-in QQ account from the sign-in settings
 * (signin.properties: qq.nickname, qq.gender, qq.figureurl_2) and ret 0.
 */
public class UserInfo {

	/**
	 * Both arguments are ignored in this stub; the real UserInfo keeps the QQToken to sign its
	 * request.
	 */
	public UserInfo(Context context, QQToken token) {
	}

	public void getUserInfo(final IUiListener listener) {
		Properties settings = SignInSettings.load();
		final JSONObject response = new JSONObject();
		try {
			response.put("ret", 0);
			response.put("msg", "");
			response.put("nickname", settings.getProperty("qq.nickname", ""));
			response.put("gender", settings.getProperty("qq.gender", ""));
			response.put("figureurl_2", settings.getProperty("qq.figureurl_2", ""));
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		SignInSettings.post(new Runnable() {
			@Override
			public void run() {
				listener.onComplete(response);
			}
		});
	}
}
