package com.tencent.tauth;

/**
 * Stand-in for the Tencent QQ SDK's UiError (stubs/sdk): an error handed to IUiListener.onError.
 */
public class UiError {
	public int errorCode;
	public String errorMessage;
	public String errorDetail;

	public UiError(int errorCode, String errorMessage, String errorDetail) {
		this.errorCode = errorCode;
		this.errorMessage = errorMessage;
		this.errorDetail = errorDetail;
	}
}
