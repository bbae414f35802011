// Stand-in for Google Play services' GooglePlayServicesRepairableException (not served).
package com.google.android.gms.common;

/** Google Play services are installed but need an update or to be enabled. */
public final class GooglePlayServicesRepairableException extends Exception {
    public GooglePlayServicesRepairableException(String message) {
        super(message);
    }
}
