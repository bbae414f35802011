package com.briroto.android.ui;

import android.app.Service;

import com.briroto.android.api.GBriroto;

/**
 * Shows the library's notifications while its service runs.
 */
public interface GNotificationProvider
{
    void serviceStarted(Service service, GBriroto briroto);

    void serviceStopped();
}
