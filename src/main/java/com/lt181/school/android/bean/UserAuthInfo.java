/*
 * Carries a user name and password fixed by the constructor; there are no getters.
 */
package com.lt181.school.android.bean;

/**
 * Account and password sent to bind a sign-in to an existing account.
 */
public class UserAuthInfo {
	private String UserName;
	private String Password;

	public UserAuthInfo(String userName, String password) {
		UserName = userName;
		Password = password;
	}
}
