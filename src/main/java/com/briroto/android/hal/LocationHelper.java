package com.briroto.android.hal;

import android.location.Location;

import com.briroto.android.core.GLocation;
import com.briroto.android.core.GLocationProfile;
import com.briroto.android.lib.LibFactory;

/**
 * Converts platform locations and builds the location profiles the providers start with.
 */
class LocationHelper
{
    /**
     * A profile of the type: 1 follows the device closely (high accuracy, every second), 2 saves
     * power (every minute) and any other type balances the two (every 5 seconds). The priorities
     * are the fused provider's (100 high accuracy, 102 balanced, 104 low power).
     */
    public static GLocationProfile createProfile(int profile)
    {
        switch (profile)
        {
            case 1:
                return LibFactory.createProfile(profile, 1, 1, 100, 0.0, 1000);
            case 2:
                return LibFactory.createProfile(profile, 2, 2, 104, 100.0, 60000);
            default:
                return LibFactory.createProfile(profile, 1, 3, 102, 10.0, 5000);
        }
    }

    /**
     * The library's location for a platform fix; the values the fix lacks are NaN.
     */
    public static GLocation toLocation(Location location)
    {
        return new com.briroto.android.lib.Location(location.getTime(), location.getLatitude(), location.getLongitude(),
                location.hasSpeed() ? location.getSpeed() : Float.NaN,
                location.hasBearing() ? location.getBearing() : Float.NaN,
                location.hasAltitude() ? (float)location.getAltitude() : Float.NaN,
                location.hasAccuracy() ? location.getAccuracy() : Float.NaN,
                Float.NaN);
    }
}
