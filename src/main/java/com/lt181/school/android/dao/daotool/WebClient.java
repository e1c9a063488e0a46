/*
 * Describes one web service call for other code to run: setters fill in the method name, its
 * parameters and the answer type, and getters read them back. types and adapter have getters only,
 * so they stay null here.
 */
package com.lt181.school.android.dao.daotool;

import com.lt181.webData.ObjectTypeAdapter;

import java.lang.reflect.Type;

/**
 * One call of the web service: the method name, its url parameters in order and the type of the
 * answer; types and adapter name the types WebDataTemp gives an adapter to.
 */
public class WebClient {
	private String methodName;
	private Object[] params;
	/** 返回结果的类型 */
	private Type result;
	private Type[] types;
	private ObjectTypeAdapter adapter;

	public String getMethodName() {
		return methodName;
	}

	public void setMethodName(String methodName) {
		this.methodName = methodName;
	}

	public Object[] getParams() {
		return params;
	}

	/**
	 * Stored as given, not copied, so later changes to the array show in the call.
	 */
	public void setParams(Object[] params) {
		this.params = params;
	}

	public Type getResult() {
		return result;
	}

	public void setResult(Type result) {
		this.result = result;
	}

	public Type[] getTypes() {
		return types;
	}

	public ObjectTypeAdapter getAdapter() {
		return adapter;
	}
}
