/*
 * Holds one OAuth login record: the access token, two expiry values, the open id, the site and the
 * user id. It can be filled through either constructor or the setters.
 */
package com.lt181.school.android.bean;

public class InOAuthUserInfo {
	/**
	 * Uid stays 0 when the no-argument constructor is used and setUid is never called.
	 */
	private int Uid=0;
	private String AccessToken;
	private long Expires;
	private String OpenId;
	private String Site;
	/**
	 * Kept separately from Expires; no code here derives one value from the other.
	 */
	private long expires_in;

	public InOAuthUserInfo() {
	};

	/**
	 * This constructor leaves expires_in at 0; the six-argument form also sets it.
	 */
	public InOAuthUserInfo(String accessToken, long expires, String openId,
			String site, int uid) {
		super();
		AccessToken = accessToken;
		Expires = expires;
		OpenId = openId;
		Site = site;
		Uid = uid;
	}
	
	

	public InOAuthUserInfo(String accessToken, long expires, String openId,
			String site, int uid, long expires_in) {
		super();
		AccessToken = accessToken;
		Expires = expires;
		OpenId = openId;
		Site = site;
		Uid = uid;
		this.expires_in = expires_in;
	}

	public long getExpires_in() {
		return expires_in;
	}

	public void setExpires_in(long expires_in) {
		this.expires_in = expires_in;
	}

	public String getAccessToken() {
		return AccessToken;
	}

	public void setAccessToken(String accessToken) {
		AccessToken = accessToken;
	}

	public long getExpires() {
		return Expires;
	}

	public void setExpires(long expires) {
		Expires = expires;
	}

	public String getOpenId() {
		return OpenId;
	}

	public void setOpenId(String openId) {
		OpenId = openId;
	}

	public String getSite() {
		return Site;
	}

	public void setSite(String site) {
		Site = site;
	}

	public int getUid() {
		return Uid;
	}

	public void setUid(int uid) {
		Uid = uid;
	}
}
