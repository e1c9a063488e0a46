package com.tencent.connect.auth;

/**
 * Stand-in for the Tencent QQ SDK's QQToken (stubs/sdk): once QQAuth.login has completed, the
 * signed-in OpenId, access token and its expiry.
 */
public class QQToken {
	private String openId;
	private String accessToken;
	private long expireTimeInSecond;

	public void setOpenId(String openId) {
		this.openId = openId;
	}

	/**
	 * expiresIn is in seconds from now, as the login answer gives it; 0 or less clears the expiry.
	 */
	public void setAccessToken(String accessToken, long expiresIn) {
		this.accessToken = accessToken;
		this.expireTimeInSecond = expiresIn > 0 ? System.currentTimeMillis() / 1000 + expiresIn : 0;
	}

	public boolean isSessionValid() {
		return accessToken != null && openId != null
				&& System.currentTimeMillis() / 1000 < expireTimeInSecond;
	}
}
