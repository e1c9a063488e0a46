package com.sina.weibo.sdk.auth;

import android.content.Context;

/**
 * Stand-in for the Weibo SDK's WeiboAuth (stubs/sdk): the app's key, redirect url and scope,
 * which SsoHandler signs in with. The stand-in sends them nowhere.
 */
public class WeiboAuth {

	public WeiboAuth(Context context, String appKey, String redirectUrl, String scope) {
	}
}
