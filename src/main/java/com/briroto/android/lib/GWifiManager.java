package com.briroto.android.lib;

import com.briroto.android.hal.GWifiListener;
import com.briroto.android.hal.GWifiProvider;

/**
 * Is itself a GWifiListener, so it can receive callbacks from the provider it exposes. start and
 * stop bracket its attachment to a Briroto object.
 */
public interface GWifiManager extends GWifiListener
{
    void setActive(boolean active);
    void start(GBrirotoPrivate briroto);
    void stop();
    void add(WifiCallback callback);
    GWifiProvider getWifiProvider();
}
