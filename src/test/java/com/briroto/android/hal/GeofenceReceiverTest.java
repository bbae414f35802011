/*
 * Checks that GeofenceReceiver turns a location-service geofence intent into a regionEntered call
 * on GeofenceProximityProvider's listener. LocationClient.init is called before the provider is
 * made, and the region is monitored before the intent arrives, so the id in EXTRA_GEOFENCES names
 * a known region. The receiver is given the provider directly and its onReceive is called
 * directly, with no broadcast.
 */
package com.briroto.android.hal;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;

import com.briroto.android.core.GProximityListener;
import com.briroto.android.core.GRegion;
import com.briroto.android.hal.gms.location.LocationClient;
import com.briroto.android.lib.LibFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A geofence event of the location service, as the library's receiver reads it through the
 * location client's statics: the region it names is reported entered.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class GeofenceReceiverTest {

    @Test
    public void geofenceEventReportsTheRegionEntered() {
        Application app = RuntimeEnvironment.getApplication();
        LocationClient.init();
        GeofenceProximityProvider provider = new GeofenceProximityProvider(app);
        final List<String> entered = new ArrayList<String>();
        // Only entries are recorded and regionLeft does nothing, so the list holds region ids that
        // were entered.
        provider.setProximityListener(new GProximityListener() {
            @Override
            public void regionEntered(GRegion region) {
                entered.add(region.getId());
            }

            @Override
            public void regionLeft(GRegion region) {
            }
        });
        GRegion home = LibFactory.createRegion(47.6062, -122.3321, 100.0, "home");
        provider.startMonitoring(home);

        // Transition 1 with a geofence array that names only home must give exactly one entry,
        // home's id.
        new GeofenceReceiver(provider).onReceive(app, new Intent("com.briroto.android.hal.proximity.REGION")
                .putExtra(com.google.android.gms.location.LocationClient.EXTRA_TRANSITION, 1)
                .putExtra(com.google.android.gms.location.LocationClient.EXTRA_GEOFENCES, new String[] {home.getId()}));
        assertEquals(Collections.singletonList(home.getId()), entered);
    }
}
