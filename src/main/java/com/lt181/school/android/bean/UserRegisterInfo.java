/*
 * Carries a new account's password, e-mail and nickname, set once by the constructor; there are no
 * getters.
 */
package com.lt181.school.android.bean;

/**
 * Registration data. The e-mail is the user name.
 */
public class UserRegisterInfo {
	private String Password;
	private String Email;
	private String NickName;

	public UserRegisterInfo(String password, String email, String nickName) {
		Password = password;
		Email = email;
		NickName = nickName;
	}
}
