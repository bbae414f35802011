/*
 * Reads three port numbers from the properties field. Each getter falls back to a fixed default
 * when its key is missing or its value is not an integer.
 */
package com.IXTENO.ui.activities;

import java.io.Serializable;
import java.util.Properties;

public final class PortConfig implements Serializable {
	/**
	 * Must be set before any getter runs, since getProperty on a null reference throws
	 * NullPointerException.
	 */
	public Properties properties;

	public int getPort() {
		int port = 2206;

		String defaultPort = properties.getProperty("port");
		if (defaultPort != null) {
			try {
				// A value like "abc" or "99999999999" throws NumberFormatException and the default
				// stays. No range check is applied, so "-1" comes back as -1.
				port = Integer.parseInt(defaultPort);
			} catch (NumberFormatException ignore) {
			}
		}
		return port;
	}

	public int getGroupPort() {
		int groupPort = 2207;

		String defaultPort = properties.getProperty("groupPort");
		if (defaultPort != null) {
			try {
				groupPort = Integer.parseInt(defaultPort);
			} catch (NumberFormatException ignore) {
			}
		}
		return groupPort;
	}

	public int getAdsPort() {
		int adsPort = 2208;

		String defaultPort = properties.getProperty("adsPort");
		if (defaultPort != null) {
			try {
				adsPort = Integer.parseInt(defaultPort);
			} catch (NumberFormatException ignore) {
			}
		}
		return adsPort;
	}
}
