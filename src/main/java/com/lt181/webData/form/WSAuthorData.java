/*
 * Holds a paged result plus an access code and an authenticated user of type T, each set and read
 * through plain accessors.
 */
package com.lt181.webData.form;

/**
 * {
 * 	Result：
 * 	PageSize：
 * 	PageIndex：
 * 	TotalRecords：
 * 	AccessCode：
 * 	AuthUser：
 * }
 * @param <T>
 */
public class WSAuthorData<T> extends WSPagedData<T> {
	/**
	 * Null until set; no validation.
	 */
	private String accessCode;
    private T authUser;

    public String getAccessCode() {
        return accessCode;
    }

    public void setAccessCode(String accessCode) {
        this.accessCode = accessCode;
    }

    public T getAuthUser() {
        return authUser;
    }

    public void setAuthUser(T authUser) {
        this.authUser = authUser;
    }
}
