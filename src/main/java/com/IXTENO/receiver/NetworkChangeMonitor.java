/*
 * Watches connectivity broadcasts and pushes the active network's details to the BBM platform
 * service. On each broadcast with a connected network, it builds an MCC/MNC string, reads the line
 * number and device id, and then branches on wifi, mobile or any other type. Wifi and mobile
 * changes are de-duplicated through the two static address fields. They persist across broadcasts
 * for the life of the process, and only a changed IPv4 address leads to a platform update and an
 * analytics event. On disconnect, both fields are reset and the interface is set to "UNKNOWN".
 */
package com.IXTENO.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import com.IXTENO.Alaska;
import com.IXTENO.BbmLog;
import com.IXTENO.util.NetworkUtils;
import com.rim.bbm.BbmPlatformService;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

import org.apache.http.conn.util.InetAddressUtils;

/**
 * Receives notifications of network changes and forwards them to the BBM Platform Service when wifi or mobile network
 * is in operation
 */
public class NetworkChangeMonitor extends BroadcastReceiver {

	private static String wifiAddress = "UNKNOWN";
	/**
	 * Last mobile IPv4 address seen, with the same "UNKNOWN" reset rule as wifiAddress.
	 */
	private static String mobileAddress = "UNKNOWN";

	@Override
	public void onReceive(Context context, Intent intent) {

		BbmLog.logLifecycle("onReceive", NetworkChangeMonitor.class);

		String action = intent.getAction();
		// compareTo returning 0 means the strings are equal. Any other action is ignored.
		if (action.compareTo(ConnectivityManager.CONNECTIVITY_ACTION) == 0) {
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = cm.getActiveNetworkInfo();

			// A null active network is handled the same as a disconnected one and falls through to
			// the reset branch.
			if (networkInfo != null && networkInfo.isConnected()) {
				// retrieve mcc and mnc
				String mcc_mnc = NetworkUtils.getHomeMccMnc(context);

				// Normalising to "" keeps the concat below from failing. If only the current code
				// is present, the result starts with a comma: "" becomes ",310410", while both
				// codes give "310260,310410".
				if (mcc_mnc == null || mcc_mnc.isEmpty()) {
					mcc_mnc = "";
				}

				// Get all necessary info
				String currMccMnc = NetworkUtils.getCurrentMccMnc(context);
				// The current code is appended only when it is non-empty, so a missing current
				// code leaves just the home part.
				if(currMccMnc != null && !currMccMnc.isEmpty()) {
					mcc_mnc = mcc_mnc.concat(",").concat(currMccMnc);
				}
				BbmLog.logDebugMessage("Retrieved MCC and MNC: %s.", mcc_mnc);

				// <msisdn>
				String msisdn = "";
				TelephonyManager telephonyAgent = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

				// The line number is read only when the SIM is ready. A null result or a non-ready
				// SIM leaves msisdn as "".
				if (telephonyAgent.getSimState() == TelephonyManager.SIM_STATE_READY) {
					msisdn = telephonyAgent.getLine1Number();
					if (msisdn == null) {
						msisdn = "";
					}
				}
				BbmLog.logDebugMessage("Retrieved MSISDN: %s.", msisdn);

				// <Handset serial number>
				TelephonyManager telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
				// The device id may come back null, and it is replaced with "" so the platform
				// call always gets a string.
				String IMEI = telManager.getDeviceId();
				if (IMEI == null) {
					IMEI = "";
				}
				BbmLog.logDebugMessage("Retrieved IMEI: %s.", IMEI);

				int networkTypeCode = networkInfo.getType();
				if (networkTypeCode == ConnectivityManager.TYPE_WIFI) {
					WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
					if (wm != null) {
						WifiInfo wi = wm.getConnectionInfo();
						if (wi != null) {
							String curIp = getWifiIpAddress(wi.getIpAddress());
							// Only a new address is reported. Resetting mobileAddress here means a
							// later switch back to mobile is reported even if its address matches
							// the old one.
							if (!wifiAddress.equals(curIp)) {
								wifiAddress = curIp;
								mobileAddress = "UNKNOWN";
								// wifiAddress is already updated even when the service has no
								// instance. A later broadcast with the same address is therefore
								// ignored rather than retried.
								if (BbmPlatformService.getInstance() != null) {
									BbmLog.logInfoMessage("Changed to Wifi network %s in platform.", wifiAddress);
									BbmPlatformService.set_network_interface_with_details("0.0.0.0", "802.11g/n", mcc_mnc, msisdn, IMEI);
									reportConnectionEvent(context, "mixpanel_connection_wifi_count");
								}
							}
							else {
								BbmLog.logInfoMessage("Ignoring change to Wifi network as IP address is same.");
							}
						}
					}
				}
				else if(networkTypeCode == ConnectivityManager.TYPE_MOBILE) {
					// Scans every interface, not just the cellular one, and takes the first
					// non-loopback IPv4 address found.
					String curIp = getMobileIpAddress();
					if (!mobileAddress.equals(curIp)){
						mobileAddress = curIp;
						wifiAddress = "UNKNOWN";
						// The subtype name, for example "LTE", is used as the radio label, with
						// "CELLULAR" substituted when it is empty.
						String networkType = networkInfo.getSubtypeName();
						if (networkType.isEmpty()) {
							networkType = "CELLULAR";
						}
						if (BbmPlatformService.getInstance() != null) {
							BbmLog.logInfoMessage("Changed to Mobile network %s in platform.", mobileAddress);
							BbmPlatformService.set_network_interface_with_details("0.0.0.0", networkType, mcc_mnc, msisdn, IMEI);
							reportConnectionEvent(context, "mixpanel_connection_mobile_count");
						}
					}
					else {
						BbmLog.logInfoMessage("Ignoring change to Mobile network as IP address is same.");
					}
				}
				else if (networkTypeCode != ConnectivityManager.TYPE_WIFI || networkTypeCode != ConnectivityManager.TYPE_MOBILE) {
					// Any network that is neither wifi nor mobile reports an "other" event on
					// every broadcast, with no de-duplication and no platform update.
					reportConnectionEvent(context, "mixpanel_connection_other_count");
				}
			}
			else {
				// Clearing both addresses guarantees that the next connection of either type is
				// reported as a change.
				mobileAddress = "UNKNOWN";
				wifiAddress = "UNKNOWN";

				if (BbmPlatformService.getInstance() != null) {
					BbmPlatformService.set_network_interface("UNKNOWN", "", "");
					BbmLog.logInfoMessage("The network is disconnected.");
				}
			}
		}
	}

	/**
	 * Tracks an analytics event in the background. It silently does nothing when the context, the
	 * application singleton or its event tracker is missing.
	 */
	private static void reportConnectionEvent(Context context, String attribute) {
		Alaska alaska = Alaska.getInstance();
		if(context != null && alaska != null && Alaska.getEventTracker() != null) {
			Alaska.getEventTracker().trackInBackground(context, attribute);
		}
	}

	private static String getWifiIpAddress(int ipInt) {
		String result = "0.0.0.0";

		try {
			final InetAddress inetAddress = NetworkUtils.intToInetAddress(ipInt);
			if (inetAddress != null) {
				if (inetAddress.isLoopbackAddress()) {
					return result;
				}
				final boolean isIpv4 = InetAddressUtils.isIPv4Address(inetAddress.getHostAddress());
				if (isIpv4) {
					result = inetAddress.getHostAddress().toString();
				}
			}
		}
		catch (Exception e) {
			BbmLog.logErrorMessage("Getting wifi ip error");
		}

		return result;
	}

	/**
	 * Walks interfaces in enumeration order and returns on the first match, so the result depends
	 * on which interface the system lists first.
	 */
	private static String getMobileIpAddress() {
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					if (!inetAddress.isLoopbackAddress() && InetAddressUtils.isIPv4Address(inetAddress.getHostAddress())) {
						return inetAddress.getHostAddress().toString();
					}
				}
			}
		}
		catch (SocketException ex) {
			BbmLog.logErrorMessage("Getting mobile ip error");
		}

		// Reached when no non-loopback IPv4 address exists or the interface listing throws.
		return "0.0.0.0";
	}
}
