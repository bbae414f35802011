package com.solviren.android.maps;

import android.os.Handler;
import android.os.Message;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The map library's event bus. Every registered handler gets each posted event on its own looper
 * and acts on the codes it knows: 3 unhandled tap, 4 long press, 11 gesture reset, 12 zoom level
 * changed, 21 and 22 scroll start and step, 23 scroll end, 33 pinch started, 41 overlays
 * reordered, 61 and 62 network up and down.
 */
final class EventRegistry {
    private static final List<Handler> handlers = new CopyOnWriteArrayList<Handler>();

    private EventRegistry() {
    }

    /**
     * Adds the handler once; registering it again changes nothing.
     */
    static void register(Handler handler) {
        if (!handlers.contains(handler)) {
            handlers.add(handler);
        }
    }

    static void unregister(Handler handler) {
        handlers.remove(handler);
    }

    static void post(int what) {
        for (Handler handler : handlers) {
            handler.sendEmptyMessage(what);
        }
    }

    /**
     * Each handler gets its own copy of the message, with its data bundle copied too.
     */
    static void post(Message message) {
        for (Handler handler : handlers) {
            Message copy = Message.obtain(message);
            copy.setTarget(handler);
            copy.sendToTarget();
        }
    }
}
