/*
 * Extends WSData rather than WSPagedData, adding an access code and an auth user of type T, held
 * in capitalized fields with plain accessors.
 */
package com.lt181.webData.form;

/**
 * {
 * 	Result:
 * 	AccessCode:
 * 	AuthUser:
 * 	}
 * @param <T>
 */
public class WSOutAuthData<T> extends WSData<T> {

	private String AccessCode;
    private T AuthUser;

    public String getAccessCode() {
        return AccessCode;
    }

    public void setAccessCode(String AccessCode) {
        this.AccessCode = AccessCode;
    }

    public T getAuthUser() {
        return AuthUser;
    }

    public void setAuthUser(T AuthUser) {
        this.AuthUser = AuthUser;
    }
}
