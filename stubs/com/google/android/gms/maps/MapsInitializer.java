// Stand-in for Google Play services' MapsInitializer (play-services-maps, not served): the
// in-memory maps need no set-up.
package com.google.android.gms.maps;

import android.content.Context;

public final class MapsInitializer {
    private MapsInitializer() {
    }

    /** Nothing to prepare for the stand-in maps. */
    public static int initialize(Context context) {
        return 0;
    }
}
