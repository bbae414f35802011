package com.IXTENO.nativeservice;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * The core's side of a connection, for tests of the stores above it: always connected, keeps what
 * is sent, and hands the test's messages to the registered listeners.
 */
public class RecordingConnection implements ShuntConnection {
    public final List<ShuntListener> listeners = new ArrayList<ShuntListener>();
    public final List<ShuntMessage> sent = new ArrayList<ShuntMessage>();

    @Override
    public void addListener(ShuntListener listener) {
        listeners.add(listener);
    }

    @Override
    public ShuntConnectionState getState() {
        return ShuntConnectionState.CONNECTED;
    }

    @Override
    public void removeListener(ShuntListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void send(ShuntMessage message) {
        sent.add(message);
    }

    public ShuntMessage lastSent() {
        return sent.get(sent.size() - 1);
    }

    /** The core's message of the given type, to each listener. */
    public void deliver(String type, JSONObject payload) {
        for (ShuntListener listener : new ArrayList<ShuntListener>(listeners)) {
            listener.onMessage(new ShuntMessage(type, payload));
        }
    }

    /** The connection coming up again. */
    public void connect() {
        for (ShuntListener listener : new ArrayList<ShuntListener>(listeners)) {
            listener.onConnected();
        }
    }
}
