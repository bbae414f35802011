/*
 * Fetches URLs into byte arrays over one shared, pooled HTTP client that reuses connections across
 * threads. The constructor sets timeouts and pool limits, builds the thread-safe connection
 * manager and the client, starts an IdleConnectionMonitor on that manager and installs a
 * KeepAliveStrategy, so an instance is ready for fetchBytes as soon as it is built. Stale checking
 * is turned off here, and the monitor thread is what closes expired and long-idle pooled
 * connections.
 */
package com.solviren.android.maps;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ConnectionKeepAliveStrategy;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;

final class HttpFetcher {

	ThreadSafeClientConnManager connectionManager = null;

	DefaultHttpClient httpClient = null;

	IdleConnectionMonitor idleMonitor = null;

	public HttpFetcher(int maxTotalConnection, int maxHostConnection) {

		BasicHttpParams params = new BasicHttpParams();

		// Connecting may take up to 3 s, and each socket read may wait up to 5 s before it times
		// out.
		HttpConnectionParams.setConnectionTimeout(params, 3000);
		HttpConnectionParams.setSoTimeout(params, 5000);
		HttpConnectionParams.setStaleCheckingEnabled(params, false);
		HttpConnectionParams.setSocketBufferSize(params, 8192);
		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
		HttpProtocolParams.setContentCharset(params, "utf-8");
		HttpProtocolParams.setUseExpectContinue(params, false);

		SchemeRegistry schemeRegistry = new SchemeRegistry();
		schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));

		SSLSocketFactory ssf = SSLSocketFactory.getSocketFactory();
		ssf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
		schemeRegistry.register(new Scheme("https", ssf, 443));

		// The caller's limits cap connections per host and in the whole pool.
		// ConnManagerParams.setTimeout bounds how long a request waits for a free pooled
		// connection, here 3 s.
		ConnManagerParams.setMaxConnectionsPerRoute(params, new ConnPerRouteBean(
				maxHostConnection));
		ConnManagerParams.setMaxTotalConnections(params, maxTotalConnection);
		ConnManagerParams.setTimeout(params, 3000);

		connectionManager = new ThreadSafeClientConnManager(params,
				schemeRegistry);
		httpClient = new DefaultHttpClient(connectionManager, params);

		idleMonitor = new IdleConnectionMonitor(connectionManager);
		idleMonitor.start();

		ConnectionKeepAliveStrategy keepAliveStrategy = new KeepAliveStrategy(this);
		httpClient.setKeepAliveStrategy(keepAliveStrategy);
	}

	/**
	 * Reads the whole response body into memory in 8 KB chunks and returns it, whatever the status
	 * code. If the exchange or the read fails, it aborts the request and returns null, which also
	 * keeps a broken connection from going back to the pool.
	 */
	public final byte[] fetchBytes(String url) {
		HttpGet get = new HttpGet(url);
		get.addHeader("Connection", "keep-alive");

		byte[] bytes = null;

		try {
			HttpResponse response = httpClient.execute(get);
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			BufferedInputStream inputStream = new BufferedInputStream(response.getEntity()
					.getContent(), 8192);
			int count = 0;
			byte[] tempBuf = new byte[8192];
			while ((count = inputStream.read(tempBuf)) != -1) {
				buffer.write(tempBuf, 0, count);
			}
			buffer.flush();
			// Closing the fully read content stream lets the manager reuse the connection for
			// later requests.
			inputStream.close();
			buffer.close();
			bytes = buffer.toByteArray();
		} catch (ClientProtocolException cpe) {
			get.abort();
		} catch (IOException e) {
			get.abort();
		}
		return bytes;
	}
}
