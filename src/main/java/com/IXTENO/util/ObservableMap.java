/*
 * A HashMap whose reads are tracked as dependencies through ObserverTracker, with copy-on-write
 * mutation. Once getValue has handed the map out, the next getMutableMap call swaps in a fresh
 * copy. Code that holds the old map therefore never sees later edits. This class does not notify
 * its observers itself; the public observers list is the only way to do so.
 */
package com.IXTENO.util;

import com.IXTENO.async.Observer;
import com.IXTENO.async.ObserverList;
import com.IXTENO.async.ObserverTracker;
import com.IXTENO.async.Value;

import java.util.HashMap;

public final class ObservableMap<K, V> implements Value
{
    public final ObserverList observers;
    /**
     * A true value means the current map has not been handed out since it was last copied, so it
     * may be changed in place.
     */
    private boolean copyOnWrite;
    public HashMap<K, V> map;
    
    public ObservableMap() {
        this.observers = new ObserverList();
        this.map = new HashMap<K, V>();
        this.copyOnWrite = true;
    }
    
    @Override
    public final Object getValue() {
        // Marks the map as shared before returning it, so the next mutation works on a copy.
        this.copyOnWrite = false;
        ObserverTracker.registerDependency(this);
        return this.map;
    }
    
    // Once the map has been handed out by getValue(), copy it before allowing further changes.
    public final HashMap<K, V> getMutableMap() {
        if (this.copyOnWrite) {
            return this.map;
        }
        // For example, after getValue() returns map A, this call replaces the field with a copy,
        // A'. Edits made to A' never appear in A.
        this.map = new HashMap<K, V>(this.map);
        this.copyOnWrite = true;
        return this.map;
    }
    
    public final boolean containsKey(final K key) {
        ObserverTracker.registerDependency(this);
        return this.map.containsKey(key);
    }
    
    public final V get(final K key) {
        ObserverTracker.registerDependency(this);
        return this.map.get(key);
    }
    
    @Override
	public final void addObserver(final Observer observer) {
        this.observers.addObserver(observer);
    }
    
    @Override
	public final void removeObserver(final Observer observer) {
        this.observers.removeObserver(observer);
    }
}
