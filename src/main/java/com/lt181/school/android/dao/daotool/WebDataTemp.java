/*
 * Adapts the generic WebDataLoad client to this app. A WebClient carries the method name,
 * parameters, expected result type and optional type adapters, and executeGetMethod or
 * executePostMethod turn it into a response envelope before calling the inherited request code.
 * Requests go through MalauuHttpTransport and are signed with Constants.CODE and its MD5. getData
 * replaces a null result with an empty instance of the result type.
 */
package com.lt181.school.android.dao.daotool;

import com.google.gson.reflect.TypeToken;
import com.lt181.Debug;
import com.lt181.school.android.util.Md5;
import com.lt181.school.global.ClientFactory;
import com.lt181.school.global.Constants;
import com.lt181.webData.HttpTransport;
import com.lt181.webData.JsonEnvelope;
import com.lt181.webData.ObjectTypeAdapter;
import com.lt181.webData.WebDataLoad;
import com.lt181.webData.form.WSData;

import java.lang.reflect.Type;

public class WebDataTemp extends WebDataLoad {

	public WebDataTemp() {
		this(ClientFactory.getServiceUrl());
	}

	public WebDataTemp(String hostUrl) {
		super(hostUrl);
		// Whether getData prints exceptions follows the global Debug.DEBUG switch.
		this.debug = Debug.DEBUG;
	}

	@SuppressWarnings("unchecked")
	public <T> T executeGetMethod(WebClient func) {
		// The result is cast unchecked to whatever T the caller assigns it to, so a wrong T fails
		// at the call site with ClassCastException.
		JsonEnvelope reponseEnvelpe = getResponseEnvelop(func);
		return (T) super.executeGetMethod(func.getMethodName(),
				func.getParams(), reponseEnvelpe);
	}

	@SuppressWarnings("unchecked")
	public <T> T executePostMethod(WebClient func, Object paramObject) {
		JsonEnvelope reponseEnvelpe = getResponseEnvelop(func);
		JsonEnvelope requestEnvelpe = getRequestEnvelop(paramObject);

		return (T) super.executePostMethod(func.getMethodName(),
				func.getParams(), requestEnvelpe, reponseEnvelpe);
	}

	/**
	 * When types are listed, each one is registered with the client's adapter or, if there is
	 * none, with one shared new ObjectTypeAdapter. With no types, an adapter alone is registered
	 * for Object.class. With neither, only the result type is set.
	 */
	public JsonEnvelope getResponseEnvelop(WebClient func) {
		JsonEnvelope reponse = new JsonEnvelope();
		if (func.getTypes() != null) {
			ObjectTypeAdapter adapter = func.getAdapter();
			if (adapter == null)
				adapter = new ObjectTypeAdapter();
			for (Type type : func.getTypes()) {
				reponse.registTypeAdapter(type, adapter);
			}
		} else if (func.getAdapter() != null)
			reponse.registTypeAdapter(Object.class, func.getAdapter());
		reponse.setResultType(func.getResult());
		return reponse;
	}

	public JsonEnvelope getRequestEnvelop(Object paramBean) {
		JsonEnvelope request = new JsonEnvelope();
		request.setObj(paramBean);
		return request;
	}

	@Override
	public HttpTransport getHttpTransport(String url) {
		return new MalauuHttpTransport(url);
	}

	@Override
	public void setUserVaidate(HttpTransport httpTransport) {
		super.setUserVaidate(Constants.CODE, Md5.makeMD5(Constants.CODE),
				httpTransport);
	}
	
	@Override
	public Object getData(String url, HttpTransport.HttpMethodS requestMethod,
			JsonEnvelope request, JsonEnvelope response) {
		Object data = super.getData(url, requestMethod, request, response);
		// Fall back to an empty result object so callers never get null
		if(data == null){
			// The same rule as in MalauuHttpTransport applies here: the result type's raw class
			// must extend WSData and have a no-argument constructor.
			Class<?> clas = TypeToken.<WSData<?>>get(response.getResultType()).getRawType().asSubclass(WSData.class);
			try {
				data = clas.newInstance();
			} catch (Exception e) {
				if(debug)
					e.printStackTrace();
			}
		}
		return data;
	}
	
	public WebClient getWebClient(String methodName,Type result){
		WebClient webClient = new WebClient();
		webClient.setMethodName(methodName);
		webClient.setResult(result);
		return webClient;
	}
}
