/*
 * A list that takes part in the async dependency tracking. Each read (size, get, getItems,
 * isLoaded and getValue) registers this list with ObserverTracker. Each mutation made through
 * addItem or removeItem then fires a change through ObservableBase.
 */
package com.IXTENO.util;

import com.IXTENO.async.LoadableList;
import com.IXTENO.async.ObserverTracker;
import com.IXTENO.async.Value;
import com.IXTENO.d.a.list.ObservableBase;
import com.google.common.base.Preconditions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ObservableList<T> extends ObservableBase implements com.IXTENO.async.ObservableList, Value, LoadableList
{
    private boolean ready;
    public List<T> items;
    
    @Override
    public final Object getValue() {
        return this.getItems();
    }
    
    public ObservableList(final List<T> items) {
        super();
        // A null list is rejected at construction. The given list is held directly, so later
        // changes made to it elsewhere do not fire a change.
        Preconditions.checkNotNull(items);
        this.items = items;
    }
    
    public ObservableList() {
        super();
        this.items = new ArrayList<T>();
    }
    
    public final void addItem(final T item) {
        this.items.add(item);
        this.fireChange();
    }
    
    public final void removeItem(final T item) {
        // Removes only the first equal element, and it fires a change even when no element was
        // removed.
        this.items.remove(item);
        this.fireChange();
    }
    
    @Override
	public final int size() {
        ObserverTracker.registerDependency(this);
        return this.items.size();
    }
    
    @Override
	public final T get(final int index) {
        ObserverTracker.registerDependency(this);
        return this.items.get(index);
    }
    
    public final List<T> getItems() {
        ObserverTracker.registerDependency(this);
        // Returns a read-only view over the live list, so it reflects later changes, and any
        // attempt to modify it throws UnsupportedOperationException.
        return Collections.unmodifiableList(this.items);
    }
    
    @Override
	public final boolean isLoaded() {
        ObserverTracker.registerDependency(this);
        return this.ready;
    }
}
