package com.IXTENO.async;

import com.IXTENO.util.WeakSet;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Holds the observers of an observable and notifies them of changes.
 */
public final class ObserverList
{
    protected final WeakSet<Observer>observers = new WeakSet<Observer>();
    /**
     * Observers added during this call are not notified until the next change. Observers removed
     * during it may still be called this time.
     */
    public final void notifyObservers()
    {
        // Notify from a copy so that observers may be added or removed
        // while the notification is running.
        List<Observer>listeners = new LinkedList<Observer>();
        Iterator<Observer> iterator = observers.iterator(); 
        while (iterator.hasNext())
        {
            listeners.add(iterator.next());
        }
        iterator=listeners.iterator();
        while (iterator.hasNext())
        {
        	Observer observer = iterator.next();
            // An exception thrown by one observer ends the loop, so the observers after it in the
            // copy are not notified.
            observer.onChange();
        }
    }

    public final void addObserver(Observer observer)
    {
        com.google.common.base.Preconditions.checkNotNull(observer);
        observers.add(observer);
    }

    public final void removeObserver(Observer observer)
    {
        observers.remove(observer);
    }
}
