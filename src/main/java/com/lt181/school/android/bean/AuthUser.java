/*
 * Holds the signed-in user's id, user name and nickname, with an empty constructor for filling
 * through setters and a full one; no value is checked.
 */
package com.lt181.school.android.bean;

/**
 * Signed-in user: id, user name (the e-mail) and nickname.
 */
public class AuthUser {
	private int Uid;
	private String UserName;
	private String NickName;

	public AuthUser() {
	}

	public AuthUser(int uid, String userName, String nickName) {
		Uid = uid;
		UserName = userName;
		NickName = nickName;
	}

	public int getUid() {
		return Uid;
	}

	public void setUid(int uid) {
		Uid = uid;
	}

	public String getUserName() {
		return UserName;
	}

	public void setUserName(String userName) {
		UserName = userName;
	}

	public String getNickName() {
		return NickName;
	}

	public void setNickName(String nickName) {
		NickName = nickName;
	}
}
