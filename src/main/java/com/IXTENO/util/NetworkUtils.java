/*
 * Static helpers for network state. They check for an active connection, show a themed dialog that
 * offers network settings, and turn a little-endian int into an IPv4 address. They also read the
 * home and current operator codes from the SIM and registered network, and find a non-loopback
 * IPv4 address across the device's interfaces.
 */
package com.IXTENO.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.view.ContextThemeWrapper;

import com.IXTENO.BbmLog;
import com.IXTENO.R;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

import org.apache.http.conn.util.InetAddressUtils;

public final class NetworkUtils
{
    public static boolean isNetworkConnected(final Context context) {
        final ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        final boolean b = false;
        final NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        boolean connected = b;
        // With no active network, getActiveNetworkInfo returns null and the result stays false.
        if (activeNetworkInfo != null) {
            connected = b;
            if (activeNetworkInfo.isConnected()) {
                connected = true;
            }
        }
        return connected;
    }
    
    public static void showNetworkSettingsDialog(final Context context, final DialogInterface.OnClickListener onClickListener, final DialogInterface.OnCancelListener dialogCancelListener) {
        // The wrapper applies the AppSplashDialog style to the dialog built from it.
        final Context themeContext = new ContextThemeWrapper(context, R.style.AppSplashDialog);
        // The same listener handles both buttons. It receives DialogInterface.BUTTON_POSITIVE for
        // Settings and BUTTON_NEGATIVE for Not now. Cancelling by back press or an outside tap
        // goes to dialogCancelListener instead.
        new AlertDialog.Builder(themeContext).setTitle(R.string.network_settings_dialog_title).setMessage(R.string.network_settings_dialog_text).setOnCancelListener(dialogCancelListener).setPositiveButton(R.string.settings, onClickListener).setNegativeButton(R.string.not_now, onClickListener).create().show();
    }
    
    // Converts an address stored in little-endian byte order into an InetAddress.
    public static InetAddress intToInetAddress(final int hostAddress) {
        // The low byte comes first. For example, 0x0100A8C0 gives the bytes C0, A8, 00, 01, which
        // is 192.168.0.1. Masking each byte with 0xFF discards the sign bits that >> copies in.
        final byte[] addr = { (byte)(hostAddress & 0xFF), (byte)(hostAddress >> 8 & 0xFF), (byte)(hostAddress >> 16 & 0xFF), (byte)(hostAddress >> 24 & 0xFF) };
        InetAddress byAddress;
        try {
            byAddress = InetAddress.getByAddress(addr);
        }
        catch (Exception ex) {
            // If InetAddress.getByAddress throws, the method returns null.
            byAddress = null;
        }
        return byAddress;
    }
    
    public static String getHomeMccMnc(final Context context) {
        final TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        String mccMnc;
        // Without a ready SIM the result is an empty string.
        if (telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY) {
            final String simOperator = telephonyManager.getSimOperator();
            if (simOperator != null && !simOperator.isEmpty()) {
                // Inserts a colon after the first three characters. For example, "310260" becomes
                // "310:260".
                mccMnc = simOperator.substring(0, 3).concat(":").concat(simOperator.substring(3));
            }
            else {
                mccMnc = "";
            }
        }
        else {
            mccMnc = "";
        }
        BbmLog.logDebugMessage("Retrieved Home MCC and MNC: %s.", mccMnc);
        return mccMnc;
    }
    
    public static String getCurrentMccMnc(final Context context) {
        final TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        String mccMnc;
        // Like getHomeMccMnc, this still requires a ready SIM, but it reads the operator of the
        // currently registered network rather than the SIM's home operator.
        if (telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY) {
            final String networkOperator = telephonyManager.getNetworkOperator();
            if (networkOperator != null && !networkOperator.isEmpty()) {
                mccMnc = networkOperator.substring(0, 3).concat(":").concat(networkOperator.substring(3));
            }
            else {
                mccMnc = "";
            }
        }
        else {
            mccMnc = "";
        }
        BbmLog.logDebugMessage("Retrieved Current MCC and MNC: %s.", mccMnc);
        return mccMnc;
    }
    
    // Returns the first non-loopback IPv4 address of any interface.
    public static String getMobileIpAddress() {
        try {
            final Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces();
        interfaces:
            while (networkInterfaces.hasMoreElements()) {
                final Enumeration<InetAddress> inetAddresses = networkInterfaces.nextElement().getInetAddresses();
                InetAddress inetAddress;
                // Walks this interface's addresses and skips loopback and non-IPv4 ones. When the
                // interface runs out of addresses, the loop moves on to the next interface.
                do {
                    if (!inetAddresses.hasMoreElements()) {
                        continue interfaces;
                    }
                    inetAddress = inetAddresses.nextElement();
                } while (inetAddress.isLoopbackAddress() || !InetAddressUtils.isIPv4Address(inetAddress.getHostAddress()));
                return inetAddress.getHostAddress().toString();
            }
        }
        catch (SocketException ex) {
            BbmLog.logErrorMessage("Getting mobile ip error", new Object[0]);
        }
        return "0.0.0.0";
    }
}
