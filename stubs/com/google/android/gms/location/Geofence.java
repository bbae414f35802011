// Stand-in for Google Play services' Geofence (play-services-location, not served): an area that
// the location service watches, named by the request id it was added under.
package com.google.android.gms.location;

public interface Geofence {
    String getRequestId();
}
