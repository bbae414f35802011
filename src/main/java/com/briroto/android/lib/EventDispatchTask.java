/*
 * Runnable that delivers a deferred event by calling its send with the briroto, but only while
 * briroto reports it is started; otherwise the event is dropped.
 */
package com.briroto.android.lib;

import com.briroto.android.api.GBriroto;

class EventDispatchTask implements Runnable {
    public EventDispatchTask(GBriroto briroto, GEvent event) {
        // Save references
        _briroto = briroto;
        _event = event;
    }

    public void run() {
        // Still valid?
        if (_briroto.isStarted()) {
            // Yes, trigger event
            _event.send(_briroto);
        }
    }

    private GEvent _event;
    private GBriroto _briroto;
}
