/*
 * Receives objects through add; clear drops every object held.
 */
package com.IXTENO.d.store;

public interface ObjectBuffer {
    public abstract void clear();
    public abstract void add(Object o);
}
