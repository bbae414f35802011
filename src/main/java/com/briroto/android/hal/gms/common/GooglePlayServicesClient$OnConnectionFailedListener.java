package com.briroto.android.hal.gms.common;

/**
 * Wrapper for com.google.android.gms.common.GooglePlayServicesClient$OnConnectionFailedListener code.
 */
public interface GooglePlayServicesClient$OnConnectionFailedListener
{
    /**
     * Called when connecting to Google Play services failed.
     */
    public abstract void onConnectionFailed(ConnectionResult result);
}
