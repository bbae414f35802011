package com.briroto.android.lib;

import com.briroto.android.api.GEventListener;
import com.briroto.android.api.GBriroto;
import com.briroto.android.core.GCommon;

/**
 * Holds a listener call so it can be delivered later.
 */
class DeferredEvent implements GEvent {
    public DeferredEvent(GEventListener listener, int type, int events, GCommon source) {
        // Save parameters
        _listener = listener;
        _type = type;
        _events = events;
        _source = source;
    }

    @Override
    public void send(GBriroto briroto) {
        // Dispatch event
        _listener.eventsOccurred(briroto, _type, _events, _source);
    }

    /**
     * Posted to the handler, so the listener runs after the current call returns, and not at all
     * if briroto has stopped by then.
     */
    public static void postEvent(GBriroto briroto, GEventListener listener, int type, int events, GCommon source) {
        // Create an event
        GEvent event = new DeferredEvent(listener, type, events, source);

        // Post event so it gets delivered in a moment
        briroto.getHandler().post(new EventDispatchTask(briroto, event));
    }

    private int _type;
    private int _events;
    private GCommon _source;
    private GEventListener _listener;
}
