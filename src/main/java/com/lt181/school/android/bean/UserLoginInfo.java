/*
 * Holds a saved login fixed at construction; it is Serializable, and only UserTemp has a getter.
 */
package com.lt181.school.android.bean;

import java.io.Serializable;

/**
 * Saved login. UserTemp 1 is an account login, 2 a QQ or Weibo login (no password).
 */
public class UserLoginInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private String UserName;
	/**
	 * Kept as given; this class does not hash or encrypt it.
	 */
	private String Password;
	private int UserTemp;

	public UserLoginInfo(String userName, String password, int userTemp) {
		UserName = userName;
		Password = password;
		UserTemp = userTemp;
	}

	public int getUserTemp() {
		return UserTemp;
	}
}
