package com.sina.weibo.sdk.openapi.legacy;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.net.RequestListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Properties;

import signin.SignInSettings;

/**
 * Stand-in for the Weibo SDK's legacy UsersAPI (stubs/sdk). show answers, on the main thread,
 * with the users/show JSON of the signed-in Weibo account from the sign-in settings
 * (signin.properties: weibo.name, weibo.gender, weibo.profile_image_url) under the uid asked for.
 */
public class UsersAPI {

	/**
	 * This stub drops the token, whereas the real UsersAPI sends it with every request it makes.
	 */
	public UsersAPI(Oauth2AccessToken accessToken) {
	}

	public void show(long uid, final RequestListener listener) {
		Properties settings = SignInSettings.load();
		JSONObject user = new JSONObject();
		try {
			user.put("id", uid);
			user.put("idstr", String.valueOf(uid));
			user.put("name", settings.getProperty("weibo.name", ""));
			user.put("screen_name", settings.getProperty("weibo.name", ""));
			user.put("gender", settings.getProperty("weibo.gender", "n"));
			user.put("profile_image_url", settings.getProperty("weibo.profile_image_url", ""));
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		final String response = user.toString();
		SignInSettings.post(new Runnable() {
			@Override
			public void run() {
				listener.onComplete(response);
			}
		});
	}
}
