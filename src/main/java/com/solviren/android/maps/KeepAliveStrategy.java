/*
 * Tells the pooled client how long it may keep a connection alive after a response, using the
 * timeout parameter of the Keep-Alive header.
 */
package com.solviren.android.maps;

import org.apache.http.HeaderElement;
import org.apache.http.HeaderElementIterator;
import org.apache.http.HttpResponse;
import org.apache.http.conn.ConnectionKeepAliveStrategy;
import org.apache.http.message.BasicHeaderElementIterator;
import org.apache.http.protocol.HttpContext;

final class KeepAliveStrategy implements ConnectionKeepAliveStrategy {

	final HttpFetcher owner;

	KeepAliveStrategy(HttpFetcher httpFetcher) {
		owner = httpFetcher;
	}

	public final long getKeepAliveDuration(HttpResponse response, HttpContext context) {
		HeaderElementIterator i = new BasicHeaderElementIterator(response
				.headerIterator("Keep-Alive"));
		while (i.hasNext()) {
			HeaderElement e = i.nextElement();
			String param = e.getName();
			String value = e.getValue();
			if ((value != null) && param.equalsIgnoreCase("timeout")) {
				try {
					// The header gives seconds, so "timeout=15" yields 15000 ms. A value that
					// fails to parse is skipped and the next element is tried.
					return (Long.parseLong(value) * 1000);
				} catch (NumberFormatException ignore) {
				}
			}
		}
		// Without a usable timeout the connection is kept for 5 s, the same idle limit the monitor
		// thread enforces.
		return 5 * 1000;
	}
}
