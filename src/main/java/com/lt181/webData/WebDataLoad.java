/*
 * Builds a GET or POST url from hostUrl, the method name and the encoded parameters, runs one new
 * HttpTransport per call, and returns the response envelope's object. getHttpTransport and the
 * one-argument setUserVaidate are hooks called for every request, so a subclass can swap the
 * transport or add the UserCode and UserValidate headers through the three-argument form. Every
 * exception from the call turns into a null result.
 */
package com.lt181.webData;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Calls the web service's methods: the url is hostUrl + method name + one "/" and the URL-encoded
 * value per parameter; the answer comes back as the response envelope's result type.
 */
public class WebDataLoad {
	protected boolean debug;
	private String hostUrl;

	public WebDataLoad(String hostUrl) {
		this.hostUrl = hostUrl;
	}

	/**
	 * A GET has no body, so no request envelope is passed on.
	 */
	public Object executeGetMethod(String methodName, Object[] params,
			JsonEnvelope response) {
		return getData(getUrl(methodName, params), HttpTransport.HttpMethodS.GET,
				null, response);
	}

	/**
	 * The request envelope's object goes as the body.
	 */
	public Object executePostMethod(String methodName, Object[] params,
			JsonEnvelope request, JsonEnvelope response) {
		return getData(getUrl(methodName, params),
				HttpTransport.HttpMethodS.POST, request, response);
	}

	/**
	 * The answer as an object of the response's result type, or null when there is none (no
	 * connection, timeout, an HTTP error, a body that is not that JSON).
	 */
	public Object getData(String url, HttpTransport.HttpMethodS requestMethod,
			JsonEnvelope request, JsonEnvelope response) {
		HttpTransport httpTransport = getHttpTransport(url);
		// Passes the debug flag on, since each transport is new and starts with it false.
		httpTransport.debug = debug;
		// The hook runs before call because the transport copies its headers onto the connection
		// only when it opens it.
		setUserVaidate(httpTransport);
		// Catches every Exception, including Gson's unchecked parse errors as well as IOException,
		// so a caller sees null whatever the reason.
		try {
			httpTransport.call(requestMethod, request, response);
		} catch (Exception e) {
			if (debug)
				e.printStackTrace();
			return null;
		}
		// Read from the caller's envelope, which therefore also keeps the result afterwards.
		return response.getObj();
	}

	public HttpTransport getHttpTransport(String url) {
		return new HttpTransport(url);
	}

	/**
	 * Called for every transport before it sends. This one adds no validation.
	 */
	public void setUserVaidate(HttpTransport httpTransport) {
	}

	/**
	 * The user's code and its MD5 go with the request as the headers UserCode and UserValidate.
	 */
	public void setUserVaidate(String code, String md5,
			HttpTransport httpTransport) {
		httpTransport.setHeader("UserCode", code);
		httpTransport.setHeader("UserValidate", md5);
	}

	private String getUrl(String methodName, Object[] params) {
		StringBuilder url = new StringBuilder(hostUrl).append(methodName);
		// A null params array adds nothing, the same as an empty one.
		if (params != null) {
			try {
				for (Object param : params) {
					url.append('/').append(
							URLEncoder.encode(String.valueOf(param), "UTF-8"));
				}
			} catch (UnsupportedEncodingException e) {
				// UTF-8 is always supported
				throw new IllegalStateException(e);
			}
		}
		return url.toString();
	}
}
