/*
 * Opens an HttpURLConnection to the fixed url with the shared timeout, a JSON content type and the
 * stored headers. On a POST it writes the request envelope's JSON, then parses the reply through
 * the response envelope. Headers must be added with setHeader before call, because they are copied
 * onto each connection when it is opened. Failures reach the caller as IOException or as whatever
 * the envelope's parsing throws.
 */
package com.lt181.webData;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Sends one request to its url over HTTP and reads the JSON answer into the response envelope
 * (bodyIn).
 */
public class HttpTransport {

	public enum HttpMethodS {
		GET, POST
	}

	protected boolean debug;
	/** 返回数据的 envelope */
	protected JsonEnvelope bodyIn;
	private String url;
	/** 连接与读取的超时(毫秒) */
	private int socketTimeout = 20 * 1000;
	/** 每次请求都带的头信息(用户验证) */
	private Map<String, String> headers = new HashMap<String, String>();

	public HttpTransport(String url) {
		this.url = url;
	}

	public HttpTransport(String url, int socketTimeout) {
		this.url = url;
		this.socketTimeout = socketTimeout;
	}

	/**
	 * Replaces any earlier value stored under the same name.
	 */
	public void setHeader(String name, String value) {
		headers.put(name, value);
	}

	/**
	 * Sends the request (a POST carries the data of createRequestData) and reads the answer into
	 * response. When getInputStream gives no stream, response is left as getInputStream left it.
	 */
	public void call(HttpMethodS method, JsonEnvelope request,
			JsonEnvelope response) throws IOException {
		// Assigned before connecting, so bodyIn refers to this call's envelope even when the
		// connection then fails.
		this.bodyIn = response;
		HttpURLConnection httpConn = getServiceConnection(new URL(url));
		try {
			httpConn.setRequestMethod(method.name());
			// A GET, or a POST without a request, sends no body, and setDoOutput stays off for it.
			if (method == HttpMethodS.POST && request != null) {
				byte[] data = createRequestData(request);
				httpConn.setDoOutput(true);
				OutputStream os = httpConn.getOutputStream();
				os.write(data);
				os.close();
			}
			InputStream is = getInputStream(httpConn);
			if (is != null) {
				// Decodes the reply as UTF-8 whatever charset the server names.
				Reader reader = new InputStreamReader(is, "UTF-8");
				try {
					bodyIn.fromJson(reader);
				} finally {
					reader.close();
				}
			}
		} finally {
			// Runs even when writing or parsing throws, so the connection is released before the
			// exception propagates.
			httpConn.disconnect();
		}
	}

	public HttpURLConnection getServiceConnection(URL url) throws IOException {
		HttpURLConnection httpConn = (HttpURLConnection) url.openConnection();
		httpConn.setConnectTimeout(socketTimeout);
		httpConn.setReadTimeout(socketTimeout);
		httpConn.setUseCaches(false);
		// Set before the stored headers, so a stored Content-Type header replaces this one.
		httpConn.setRequestProperty("Content-Type",
				"application/json; charset=utf-8");
		for (Map.Entry<String, String> header : headers.entrySet()) {
			httpConn.setRequestProperty(header.getKey(), header.getValue());
		}
		return httpConn;
	}

	/**
	 * The answer's body; an HTTP error status throws IOException.
	 */
	protected InputStream getInputStream(HttpURLConnection httpConn)
			throws IOException {
		return httpConn.getInputStream();
	}

	/**
	 * The UTF-8 JSON of the request's object.
	 */
	protected byte[] createRequestData(JsonEnvelope request) throws IOException {
		return request.toJson().getBytes("UTF-8");
	}
}
