/*
 * Holds a third-party profile fixed at construction; it is Serializable, and only the nickname can
 * be read back through a getter.
 */
package com.lt181.school.android.bean;

import java.io.Serializable;

/**
 * Profile from a QQ or Weibo sign-in: avatar url, gender (m, f or o) and nickname.
 */
public class ShortUserInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private String Avatar;
	private String Gender;
	private String NickName;

	public ShortUserInfo(String avatar, String gender, String nickName) {
		Avatar = avatar;
		Gender = gender;
		NickName = nickName;
	}

	public String getNickName() {
		return NickName;
	}
}
