/*
 * Set backed by a WeakHashMap, so elements are held weakly and can disappear once nothing else
 * references them; each key maps to one shared marker object. Iteration walks the map's current
 * key set.
 */
package com.IXTENO.util;

import java.util.Iterator;
import java.util.WeakHashMap;

import com.google.common.base.Preconditions;

public final class WeakSet<T>
        implements Iterable<T> {
    private static final Object PRESENT;
    public final WeakHashMap<T, Object> map;

    static {
        PRESENT = new Object();
    }

    public WeakSet() {
        // Starts with capacity 0; the map grows on the first add.
        this.map = new WeakHashMap<T, Object>(0);
    }

    public final void add(T item) {
        // Null items are rejected with a NullPointerException, and adding an item that is already
        // present leaves the set unchanged.
        Preconditions.checkNotNull(item);
        this.map.put(item, PRESENT);
    }

    public final void remove(T item) {
        this.map.remove(item);
    }

    @Override
    public final Iterator<T> iterator() {
        return this.map.keySet().iterator();
    }
}
