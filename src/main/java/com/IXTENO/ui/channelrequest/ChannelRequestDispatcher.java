/*
 * Routes native channel messages to listeners keyed two ways: by the message type, and by the
 * cookie carried in the payload. One message may reach one name listener and then one cookie
 * listener. Both listener maps hold their values softly, so a listener with no other strong
 * reference may be collected. Each register call also records the listener in a per-target set
 * used by unregister.
 */
package com.IXTENO.ui.channelrequest;

import com.IXTENO.nativeservice.ShuntConnection;
import com.IXTENO.nativeservice.ShuntListener;
import com.IXTENO.nativeservice.ShuntMessage;
import com.google.common.collect.MapMaker;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Dispatches channel messages to the listeners registered
 * by cookie id or by message name.
 */
public final class ChannelRequestDispatcher implements ShuntListener {

    /**
     * Soft values may be cleared by the garbage collector under memory pressure, after which that
     * listener is no longer called; onMessage also null-checks what get returns.
     */
    private final Map<String, ChannelMessageListener> listenersByCookie = com.google.common.cache.CacheBuilder.newBuilder().softValues()
            .<String, ChannelMessageListener>build().asMap();
    private final Map<String, ChannelMessageListener> listenersByName = com.google.common.cache.CacheBuilder.newBuilder().softValues()
            .<String, ChannelMessageListener>build().asMap();
    /**
     * Weak keys let a target be collected once nothing else refers to it, and Guava compares weak
     * keys by identity, so unregister needs the same target object that was used to register.
     */
    private final Map<Object, Set<ChannelMessageListener>> listenersByTarget;

    public ChannelRequestDispatcher(final ShuntConnection connection) {
        // The target map uses weak keys
        listenersByTarget = new MapMaker().weakKeys().makeMap();

        // Listen to error messages independent of cookie id generated
        ChannelInviteErrorHandler handler = new ChannelInviteErrorHandler();
        for (String action: Arrays.asList(handler.errorActions)) {
          registerByName(action, handler, this);
        }
        connection.addListener(this);
    }

    @Override
    public final void onConnected() {
    }

    @Override
    public final void onMessage(final ShuntMessage notification) {
        String name = notification.type;
        if (listenersByName.containsKey(name)) {
            ChannelMessageListener listener = listenersByName.get(name);
            if (listener != null) {
                listener.onMessage(notification);
            }
        }
        // A payload without a cookie yields null from opt; the cast expects any cookie present to
        // be a string.
        String cookie = (String) notification.payload.opt("cookie");
        if (listenersByCookie.containsKey(cookie)) {
            ChannelMessageListener listener = listenersByCookie.get(cookie);
            if (listener != null) {
                listener.onMessage(notification);
            }
        }
    }

    /**
     * Pair up the cookie id with a listener.
     * The target is the key under which the listener can be unregistered.
     */
    public final void register(String cookieId, ChannelMessageListener listener, Object target) {
        // A second register with the same cookie replaces the earlier listener.
        listenersByCookie.put(cookieId, listener);

        // Create the target's listener set on first use.
        Set<ChannelMessageListener> listeners;
        if (listenersByTarget.containsKey(target)) {
            listeners = listenersByTarget.get(target);
        } else {
            listeners = new HashSet<ChannelMessageListener>();
            listenersByTarget.put(target, listeners);
        }
        listeners.add(listener);
    }

    public final void registerByName(String messageName, ChannelMessageListener listener, Object target) {
        // As with cookies, a second registration under the same message name replaces the earlier
        // listener.
        listenersByName.put(messageName, listener);

        // Create the target's listener set on first use.
        Set<ChannelMessageListener> listeners;
        if (listenersByTarget.containsKey(target)) {
            listeners = listenersByTarget.get(target);
        } else {
            listeners = new HashSet<ChannelMessageListener>();
            listenersByTarget.put(target, listeners);
        }
        listeners.add(listener);
    }

    /**
     * Removes the listener from the target's set only; the cookie and name maps are left as they
     * are.
     */
    public final void unregister(Object target, ChannelMessageListener listener) {
        if (listenersByTarget.containsKey(target)) {
            listenersByTarget.get(target).remove(listener);
        }
    }
}
