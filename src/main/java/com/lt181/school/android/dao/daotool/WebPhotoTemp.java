/*
 * Uploads raw bytes with the same WebClient handling as WebDataTemp. The byte array becomes the
 * request envelope's object, and the inner transport sends it unchanged as an
 * application/octet-stream body with a socket timeout of 4 * 10000 = 40000.
 */
package com.lt181.school.android.dao.daotool;

import com.lt181.webData.HttpTransport;
import com.lt181.webData.JsonEnvelope;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class WebPhotoTemp extends WebDataTemp {
	public WebPhotoTemp(String hostUrl) {
		super(hostUrl);
	}

	public <T> T executePhotoMethod(WebClient func,
			byte[] paramObject) {
		return super.executePostMethod(func, paramObject);
	}
	
	@Override
	public HttpTransport getHttpTransport(String url) {
		return new PhotoMalauuHttpTransport(url,4 * 10000);
	}
	
	class PhotoMalauuHttpTransport extends MalauuHttpTransport {

		public PhotoMalauuHttpTransport(String serviceUrl,int socketTimeout) {
			super(serviceUrl,socketTimeout);
		}
		
		public PhotoMalauuHttpTransport(String serviceUrl) {
			super(serviceUrl);
		}

		// The request body is the raw photo bytes
		@Override
		protected byte[] createRequestData(JsonEnvelope request) {
			// The envelope object must be a byte array; anything else posted through this
			// transport throws ClassCastException here.
			return (byte[]) request.getObj();
		}

		@Override
		public HttpURLConnection getServiceConnection(URL url)
				throws IOException {
			HttpURLConnection httpConn = super.getServiceConnection(url);
			// Request headers can be set only before the connection connects, so this runs right
			// after the inherited setup returns it.
			httpConn.setRequestProperty("Content-Type",
					"application/octet-stream");
			return httpConn;
		}
	}
}
