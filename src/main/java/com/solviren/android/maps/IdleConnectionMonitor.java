/*
 * A background thread that wakes every 3 s and has the connection manager close expired
 * connections and those idle for more than 5 s.
 */
package com.solviren.android.maps;

import java.util.concurrent.TimeUnit;

import org.apache.http.conn.ClientConnectionManager;

final class IdleConnectionMonitor extends Thread {

	/**
	 * The flag is checked both before and after each wait, so setting it ends the loop within one
	 * 3 s wait. An interrupt ends it at once.
	 */
	volatile boolean stopRequested;

	private final ClientConnectionManager connectionManager;

	public IdleConnectionMonitor(ClientConnectionManager connectionManager) {
		this.connectionManager = connectionManager;
	}

	@Override
	public final void run() {
		try {
			while (!stopRequested) {
				synchronized (this) {
					wait(3000);

					if (!stopRequested) {
						connectionManager.closeExpiredConnections();
						connectionManager.closeIdleConnections(5 * 1000, TimeUnit.MILLISECONDS);
					}
				}
			}
		} catch (InterruptedException ex) {
		}
	}
}
