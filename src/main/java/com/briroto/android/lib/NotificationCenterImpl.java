/*
 * Keeps the context holder and profile name it was built with in final fields, and does nothing
 * beyond storing them.
 */
package com.briroto.android.lib;

import com.briroto.android.hal.GContextHolder;

/**
 * Shows the library's notifications under a profile.
 */
class NotificationCenterImpl implements GNotificationCenter
{
    NotificationCenterImpl(GContextHolder contextHolder, String profile)
    {
        _contextHolder = contextHolder;
        _profile = profile;
    }

    private final GContextHolder _contextHolder;
    private final String _profile;
}
