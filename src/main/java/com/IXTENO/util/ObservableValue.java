/*
 * Holds one value and notifies its observers when it changes. Reads through getValue register this
 * object with ObserverTracker, while set() compares the old and new values with ObjectEquality
 * before it stores the new one and notifies.
 */
package com.IXTENO.util;

import com.IXTENO.async.Observer;
import com.IXTENO.async.ObserverList;
import com.IXTENO.async.ObserverTracker;
import com.IXTENO.async.Value;
import com.google.common.base.Preconditions;

public class ObservableValue<V> implements Value<V>
{
    public ObserverList observers;
    public V value;
    
    public ObservableValue(final V value) {
        this.observers = new ObserverList();
        // Null is rejected here at construction. set() does not perform this check.
        Preconditions.checkNotNull(value);
        this.value = value;
    }
    
    @Override
	public final V getValue() {
        ObserverTracker.registerDependency(this);
        return this.value;
    }
    
    public void set(final V value) {
        // Setting an equal value changes nothing and notifies no observers.
        if (!ObjectEquality.areEqual(this.value, value)) {
            this.value = value;
            this.observers.notifyObservers();
        }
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
