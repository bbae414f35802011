package com.solviren.android.maps;

import android.os.Handler;
import android.os.Message;

/**
 * Event-bus callback of a MapViewAttachListener: when the zoom level changes (event 12) the
 * listener is attached to the map view again, so what it derived from the old projection is
 * rebuilt. It stops acting once the owning map view no longer holds the listener.
 */
final class AttachListenerCallback implements Handler.Callback {
    final MapView owner;
    final MapViewAttachListener listener;
    final MapView mapView;

    AttachListenerCallback(MapView owner, MapViewAttachListener listener, MapView mapView) {
        this.owner = owner;
        this.listener = listener;
        this.mapView = mapView;
    }

    @Override
    public final boolean handleMessage(Message msg) {
        if (msg.what == 12 && owner.handlers.containsKey(listener)) {
            listener.attach(mapView);
            return true;
        }
        return false;
    }
}
