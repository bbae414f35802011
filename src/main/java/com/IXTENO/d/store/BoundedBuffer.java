package com.IXTENO.d.store;

import java.util.LinkedList;

// Keeps only the most recently added objects, dropping the oldest past the capacity.
public final class BoundedBuffer implements ObjectBuffer {
    private final int capacity;
    private final LinkedList<Object> items;

    public BoundedBuffer() {
        // At most 200 objects are kept. Adding the 201st drops the oldest.
        capacity = 200;
        items = new LinkedList<Object>();
    }

    /**
     * Synchronized so that the append and the trim happen together when several threads add at
     * once.
     */
    private synchronized void push(Object o) {
        items.add(o);
        while(items.size() > capacity) {
            items.removeFirst();
        }
    }

    @Override
    public final synchronized void clear() {
        items.clear();
    }

    @Override
    public final void add(Object o) {
        push(o);
    }
}
