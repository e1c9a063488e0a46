/*
 * Integer result codes: 200 ok, 201 special, 500 failure, 401 password check failed.
 */
package com.lt181.webData.form;

/**
 * 正确返回码 ：200
 * 
 * 特殊返回码 ：201
 * 
 * 错误返回码 ：500
 * 
 * 验证密码失败：401
 * 
 */
public class WSDataState {
	
	public final static int CHECK_PASSWORD_FAIL = 401;
	
	public final static int RESULT_FAIL = 500;
	
	public final static int RESULT_OK = 200;
	
	public final static int RESULT_SPECIAL = 201;
	
}
