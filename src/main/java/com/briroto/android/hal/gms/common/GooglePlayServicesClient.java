/*
 * Holds the Play services callback interfaces and their method handles, looked up by name with
 * reflection. init must run before the proxy classes are used, because they compare incoming calls
 * against these handles. Any lookup failure is swallowed, so a field stays null from the failing
 * lookup onward.
 */
package com.briroto.android.hal.gms.common;

import android.os.Bundle;

import java.lang.reflect.Method;

/**
 * Wrapper for com.google.android.gms.common.GooglePlayServicesClient code.
 */
public class GooglePlayServicesClient
{
    // Interfaces.
    public static Class<?> _ConnectionCallbacks = null;
    public static Class<?> _OnConnectionFailedListener = null;

    public static void init()
    {
        try
        {
            // ConnectionResult.init runs first because the onConnectionFailed lookup below needs
            // ConnectionResult._ConnectionResult.
            ConnectionResult.init();

            _ConnectionCallbacks = Class.forName("com.google.android.gms.common.GooglePlayServicesClient$ConnectionCallbacks");
            onConnectedMethod = _ConnectionCallbacks.getMethod("onConnected", Bundle.class);
            onDisconnectedMethod = _ConnectionCallbacks.getMethod("onDisconnected");

            _OnConnectionFailedListener = Class.forName("com.google.android.gms.common.GooglePlayServicesClient$OnConnectionFailedListener");
            // The parameter type must be the loaded native ConnectionResult class, not the
            // wrapper, or getMethod finds no match.
            onConnectionFailedMethod = _OnConnectionFailedListener.getMethod("onConnectionFailed", ConnectionResult._ConnectionResult);
        }
        catch (Throwable t) {}
    }

    static Method onConnectedMethod = null;
    static Method onDisconnectedMethod = null;

    static Method onConnectionFailedMethod = null;
}
