/*
 * Intercepts 401 and 403 responses. Instead of returning a body stream, it builds a fresh result
 * object that carries the status code and the message "Failed", stores it in the bodyIn envelope,
 * and returns null. Any other status is read by the inherited getInputStream.
 */
package com.lt181.school.android.dao.daotool;

import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.lt181.webData.HttpTransport;
import com.lt181.webData.form.WSData;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

public class MalauuHttpTransport extends HttpTransport {

	public MalauuHttpTransport(String serviceUrl) {
		super(serviceUrl);
	}
	
	public MalauuHttpTransport(String serviceUrl, int socketTimeout) {
		super(serviceUrl, socketTimeout);
	}

	@Override
	protected InputStream getInputStream(HttpURLConnection httpConn)throws IOException {
		InputStream is = null;
		switch (httpConn.getResponseCode()) {
		case 403:
		case 401:
			// Unauthorized: hand back an empty result object carrying the status instead of a stream
			Class<?> clas = TypeToken.<WSData<?>>get(bodyIn.getResultType()).getRawType().asSubclass(WSData.class);
			try {
				WSData<?> data = (WSData<?>) clas.newInstance();
				data.setStatus(httpConn.getResponseCode());
				data.setMessage("Failed");
				this.bodyIn.setObj(data);
			} catch (Exception e) {
				if(debug){
					e.printStackTrace();
					Log.e("MalauuHttpTransport", e.toString());
				}
			}
			break;
		default:
			is = super.getInputStream(httpConn);
			break;
		}
		return is;
	}
}
