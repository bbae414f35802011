/*
 * Opens a one-off HTTP GET and returns the response body as a live stream. Each call builds its
 * own client with 10 s connect and read timeouts and copies the caller's headers onto the request.
 * It returns the entity's content unread, so the caller must read and close it.
 */
package com.solviren.android.maps;

import android.util.Log;

import java.io.InputStream;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;

final class HttpUtil {

	static InputStream openStream(String url, Map<String, String> headers) {
		int socBufferSize = 8192;

		BasicHttpParams httpParams = new BasicHttpParams();
		HttpConnectionParams.setSocketBufferSize(httpParams, socBufferSize);
		HttpProtocolParams.setVersion(httpParams, HttpVersion.HTTP_1_1);
		HttpProtocolParams.setContentCharset(httpParams, "utf-8");
		HttpProtocolParams.setUseExpectContinue(httpParams, false);

		HttpConnectionParams.setConnectionTimeout(httpParams, 10000);
		HttpConnectionParams.setSoTimeout(httpParams, 10000);

		HttpClient httpClient = new DefaultHttpClient(httpParams);
		HttpGet get = new HttpGet(url);

		InputStream stream = null;
		try {
			// A null header map sends the request with no extra headers.
			if (headers != null) {

				Iterator<String> it = headers.keySet().iterator();
				while (it.hasNext()) {
					String next = it.next();
					get.addHeader(next, headers.get(next));
				}
			}

			HttpResponse response = httpClient.execute(get);
			HttpEntity entity = response.getEntity();

			if (entity != null) {
				stream = entity.getContent();
			}
		} catch (Exception e) {
			// Any failure aborts the request and is logged with the URL. The method then returns
			// null, the same result as a response with no entity.
			get.abort();
			Log.w("com.solviren.android.maps.httputil", "Error while retrieving response from "
					+ url + ", " + e);
		}
		return stream;
	}
}
