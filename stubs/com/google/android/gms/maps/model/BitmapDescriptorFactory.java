// Stand-in for Google Play services' BitmapDescriptorFactory (play-services-maps, not served).
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

/**
 * Wraps a bitmap or a resource id in a descriptor; the other field stays null or 0.
 */
public final class BitmapDescriptorFactory {
    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
        return new BitmapDescriptor(bitmap, 0);
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(null, resourceId);
    }
}
