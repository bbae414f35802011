/*
 * Holds the ObserverList for a data source; fireChange notifies every observer registered through
 * addObserver and not yet removed.
 */
package com.IXTENO.d.a.list;

import com.IXTENO.async.Observable;
import com.IXTENO.async.Observer;
import com.IXTENO.async.ObserverList;

public abstract class ObservableBase implements Observable {
    protected ObserverList listeners = new ObserverList();

    @Override
    public final void addObserver(Observer o) {
        listeners.addObserver(o);
    }

    @Override
    public final void removeObserver(Observer o) {
        listeners.removeObserver(o);
    }

    public final void fireChange() {
        listeners.notifyObservers();
    }
}
