/*
 * Pairs one object with a GsonBuilder, so the same envelope type can serialize a request object or
 * parse a reply into resultType. toJson and fromJson each build a fresh Gson from the builder.
 * Adapters registered at any point before a call therefore take effect for it.
 */
package com.lt181.webData;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.GsonBuilder;

import java.io.Reader;
import java.lang.reflect.Type;

/**
 * The object of a request or an answer and its JSON. Field names are written and read in upper
 * camel case, so both accessCode and AccessCode are the JSON name AccessCode.
 */
public class JsonEnvelope {
	private Object obj;
	/** 返回结果的类型 */
	private Type resultType;
	private GsonBuilder builder = new GsonBuilder()
			.setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE);

	/**
	 * Affects every later toJson and fromJson, because each of them builds its Gson from this
	 * builder.
	 */
	public void registTypeAdapter(Type type, ObjectTypeAdapter adapter) {
		builder.registerTypeAdapter(type, adapter);
	}

	/**
	 * The JSON of the object.
	 */
	public String toJson() {
		return builder.create().toJson(obj);
	}

	/**
	 * Reads the JSON into an object of the result type, which becomes this envelope's object. An
	 * empty text gives null.
	 */
	public void fromJson(Reader json) {
		// resultType decides which class Gson creates, so setResultType has to be called before
		// this.
		obj = builder.create().fromJson(json, resultType);
	}

	public Object getObj() {
		return obj;
	}

	public void setObj(Object obj) {
		this.obj = obj;
	}

	public Type getResultType() {
		return resultType;
	}

	public void setResultType(Type resultType) {
		this.resultType = resultType;
	}
}
