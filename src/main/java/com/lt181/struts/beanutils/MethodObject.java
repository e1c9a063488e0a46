/*
 * Describes a reflective method call as a target class, a method name and two parallel lists of
 * argument values and their parameter types. Every add, set and remove method changes both lists
 * together, so index i of the values matches index i of the types. getMethod looks up the public
 * method on clas with the collected types. isCheckNet is only stored here and defaults to true.
 */
package com.lt181.struts.beanutils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class MethodObject {
	private String methodName;
	private List<Object> params;// 参数
	private List<Class<? extends Object>> paramsClass;// 方法参数类型
	private boolean isCheckNet=true;//是否做联网检测，true为检测，否则不检测
	private Class<?> clas;// 类
	public MethodObject() {
		params = new ArrayList<Object>();
		paramsClass = new ArrayList<Class<? extends Object>>();
	}

	/**
	 * Keeps the given lists themselves, so later addParam calls also change the caller's lists.
	 */
	public MethodObject(Class<?> clas, String methodName,List<Object> params,List<Class<? extends Object>> paramsClass) {
		this.clas = clas;
		this.methodName = methodName;
		this.params = params;
		this.paramsClass = paramsClass;
	}

	public MethodObject(String methodName,List<Object> params,List<Class<? extends Object>> paramsClass) {
		this.methodName = methodName;
		this.params = params;
		this.paramsClass = paramsClass;
	}

	public MethodObject(String methodName) {
		this();
		this.methodName = methodName;
	}

	/**
	 * Records the runtime class. addParam(5) therefore registers Integer.class, not int.class, and
	 * getMethod will look for an Integer parameter; use the two-argument form for primitives. A
	 * null param throws NullPointerException.
	 */
	public void addParam(Object param) {
		params.add(param);
		paramsClass.add(param.getClass());
	}

	public void addParam(Object param, Class<? extends Object> paramClass) {
		params.add(param);
		paramsClass.add(paramClass);
	}

	public void addParmas(List<Object> params) {
		for (Object param : params) {
			this.params.add(param);
			this.paramsClass.add(param.getClass());
		}
	}

	public void addParams(Object[] params) {
		for (Object param : params) {
			this.params.add(param);
			// Unlike the other overloads, this one accepts a null value and types it as
			// Object.class.
			this.paramsClass.add(param == null ? Object.class : param.getClass());
		}
	}

	public void addParams(Object[] params, Class<? extends Object>[] paramsClass) {
		for (int i = 0; i < params.length; i++) {
			this.params.add(params[i]);
			this.paramsClass.add(paramsClass[i]);
		}
	}

	public void setParams(Object[] params) {
		if (this.params == null || this.paramsClass == null) {
			this.params = new ArrayList<Object>();
			this.paramsClass = new ArrayList<Class<? extends Object>>();
		}
		for (Object param : params) {
			this.params.add(param);
			this.paramsClass.add(param.getClass());
		}
	}

	/**
	 * Appends rather than replaces, and loops over paramClass.length, so params needs at least
	 * that many entries.
	 */
	public void setParams(Object[] params, Class<? extends Object>[] paramClass) {
		if (this.params == null ) {
			this.params = new ArrayList<Object>();
			this.paramsClass = new ArrayList<Class<? extends Object>>();
		}
		for (int i=0;i< paramClass.length;i++) {
			this.params.add(params[i]);
			this.paramsClass.add(paramClass[i]);
		}
	}
	/**
	 * Needs clas to be set; the constructors without a class leave it null.
	 */
	public Method getMethod() throws SecurityException,
			NoSuchMethodException {
		return clas.getMethod(methodName, getParamsClass());
	}
	public void removeParam(Object obj) {
		// If obj is not in the list, indexOf returns -1 and remove throws
		// IndexOutOfBoundsException.
		int location=params.indexOf(obj);
		params.remove(location);
		paramsClass.remove(location);
	}

	public void removeParam(int location) {
		this.params.remove(location);
		this.paramsClass.remove(location);
	}

	public void removeAllParams() {
		params.clear();
		paramsClass.clear();
	}

	public String getMethodName() {
		return methodName;
	}

	public void setMethodName(String methodName) {
		this.methodName = methodName;
	}

	public Class<?> getClas() {
		return clas;
	}

	public void setClas(Class<?> clas) {
		this.clas = clas;
	}

	public Object[] getParams() {
		return params.toArray();
	}

	@SuppressWarnings("unchecked")
	public Class<? extends Object>[] getParamsClass() {
		// The array is sized from params. toArray fills this array when paramsClass has the same
		// count, which the paired updates keep.
		Class[] array = new Class[this.params.size()];
		return paramsClass.toArray(array);
	}

	public void setParams(List<Object> params) {
		this.params = params;
	}

	public void setParamsClass(List<Class<? extends Object>> paramsClass) {
		this.paramsClass = paramsClass;
	}

	public boolean isCheckNet() {
		return isCheckNet;
	}

	public void setCheckNet(boolean isCheckNet) {
		this.isCheckNet = isCheckNet;
	}

}
