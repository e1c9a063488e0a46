/*
 * Holds the common reply wrapper that Gson fills: a status code, a message and a typed result.
 * Gson sets the fields directly, so the accessor names getData and setData play no part in the
 * JSON.
 */
package com.lt181.webData.form;

/**
 * {
 * 	Status：
 * 	Message：
 * 	Result：
 * }
 * @param <T>
 */
public class WSData<T> {
	/** 返回码,见 WSDataState */
	private int status;
	private String message;
	/** JSON 名为 Result,通过 getData/setData 读写 */
	private T result;

	public WSData() {
	}

	/**
	 * Leaves the result null, for a reply that carries only a status and a message.
	 */
	public WSData(int status, String message) {
		this.status = status;
		this.message = message;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public T getData() {
		return result;
	}

	public void setData(T data) {
		this.result = data;
	}
}
