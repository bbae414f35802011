/*
 * Holds one traffic image request: its source URL, its geographic bounds and the drawable set once
 * downloaded.
 */
package com.solviren.android.maps;

import android.graphics.drawable.Drawable;

final class TrafficTile {
    final TrafficOverlay owner;
    BoundingBox bounds;
    Drawable image;
    String url;

    public TrafficTile(TrafficOverlay owner, String url, BoundingBox bounds) {
        this.owner = owner;
        this.url = url;
        this.bounds = bounds;
    }
}
