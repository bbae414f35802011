package com.briroto.android.hal.gms.common;

import android.os.Bundle;

/**
 * Wrapper for com.google.android.gms.common.GooglePlayServicesClient$ConnectionCallbacks code.
 */
public interface GooglePlayServicesClient$ConnectionCallbacks
{
    /**
     * Called when the connection to Google Play services is established.
     */
    public abstract void onConnected(Bundle connectionHint);

    /**
     * Called when the connection to Google Play services is lost.
     */
    public abstract void onDisconnected();
}
