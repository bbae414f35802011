/*
 * Turns map events into traffic overlay refreshes. Event 12 clears the tile layer, 5 always
 * refreshes, and 23 refreshes only when the visible area lies outside the current tile. Those that
 * are not skipped end in requestUpdate, while other codes return false and stay unhandled.
 */
package com.solviren.android.maps;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;

final class TrafficMessageCallback implements Handler.Callback {
    final TrafficOverlay owner;

    TrafficMessageCallback(TrafficOverlay owner) {
        this.owner = owner;
    }

    @Override
    public final boolean handleMessage(Message msg) {
        // Cases 12 and 5 break out of the switch and 23 falls out of it, so all three reach
        // requestUpdate below.
        switch(msg.what) {
            case 12:
                if(owner.tileOverlay != null) {
                  owner.tileOverlay.clear();
                }
                break;
            default:
                return false;
            case 5:
                break;
            case 23:
                // Converts the view's full pixel rectangle into the geographic bounds of what is
                // on screen.
                BoundingBox bounds = GeometryUtils.toBoundingBox(
                  new Rect(0, 0, owner.mapView.getWidth(), owner.mapView.getHeight()),
                  owner.mapView);
                // the current tile still covers the visible area
                if(owner.currentTile != null &&
                  owner.currentTile.bounds.containsBox(bounds)) {
                    return true;
                }
        }

        owner.requestUpdate();
        return true;
    }
}
