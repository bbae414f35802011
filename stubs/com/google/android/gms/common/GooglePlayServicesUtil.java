// Stand-in for Google Play services' GooglePlayServicesUtil (play-services-base, not served).
// Play services are not on this machine, and this says so.
package com.google.android.gms.common;

import android.content.Context;

public final class GooglePlayServicesUtil {
    private GooglePlayServicesUtil() {
    }

    /** Always SERVICE_MISSING: there are no Google Play services here. */
    public static int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SERVICE_MISSING;
    }
}
