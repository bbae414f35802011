// Stand-in for Google Play services' GoogleCloudMessaging (play-services-gcm, not served). No
// messaging server can be reached from here, so registering fails as it does when the service is
// not available.
package com.google.android.gms.gcm;

import android.content.Context;

import java.io.IOException;

public class GoogleCloudMessaging {
    public static final String ERROR_SERVICE_NOT_AVAILABLE = "SERVICE_NOT_AVAILABLE";

    private GoogleCloudMessaging() {
    }

    public static GoogleCloudMessaging getInstance(Context context) {
        return new GoogleCloudMessaging();
    }

    /** Always throws an IOException whose message is ERROR_SERVICE_NOT_AVAILABLE. */
    public String register(String... senderIds) throws IOException {
        throw new IOException(ERROR_SERVICE_NOT_AVAILABLE);
    }
}
