// Stand-in for Google Play services' GooglePlayServicesNotAvailableException (not served).
package com.google.android.gms.common;

/** Google Play services are not installed. */
public final class GooglePlayServicesNotAvailableException extends Exception {
    public final int errorCode;

    public GooglePlayServicesNotAvailableException(int errorCode) {
        super("Google Play services not available (" + errorCode + ")");
        this.errorCode = errorCode;
    }
}
