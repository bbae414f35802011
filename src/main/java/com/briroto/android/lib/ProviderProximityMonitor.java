/*
 * Proximity monitor backed by a platform proximity provider created in start, which delivers
 * region events straight to the given listener. stop detaches regions and unhooks the listener
 * before dropping the provider; stop, startMonitoring and stopMonitoring check for a null
 * provider, so calls before start or after stop do nothing.
 */
package com.briroto.android.lib;

import com.briroto.android.core.GProximityListener;
import com.briroto.android.core.GProximityProvider;
import com.briroto.android.core.GRegion;
import com.briroto.android.hal.HalFactory;

class ProviderProximityMonitor
    implements ProximityMonitor {
    @Override
    public void start(GBrirotoPrivate briroto, GProximityListener listener) {
        // Create a proximity provider
        _provider = HalFactory.createProximityProvider(briroto.getContextHolder().getContext());
        _provider.setProximityListener(listener);
    }

    @Override
    public void stop() {
        if (null != _provider) {
            _provider.detachRegions();
            _provider.setProximityListener(null);
        }
        // Clear reference to provider
        _provider = null;
    }

    @Override
    public void startMonitoring(GRegion region) {
        if (null != _provider) {
            _provider.startMonitoring(region);
        }
    }

    @Override
    public void stopMonitoring(GRegion region) {
        if (null != _provider) {
            _provider.stopMonitoring(region);
        }
    }

    private GProximityProvider _provider;
}
