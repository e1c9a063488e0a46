/*
 * Holds a uid and user name with getters and setters, nothing more.
 */
package com.lt181.school.android.bean;

/**
 * Row of the test list.
 */
public class Test {
	private int Uid;
	private String UserName;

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
}
