package com.IXTENO.async;

/**
 * Interface for objects that can be observed for changes. 
 * Observers subscribe through addObserver and unsubscribe through removeObserver.
 */
public interface Observable
{
    /**
     * Subscribe to a particular observable. 
     * @param observer the observer to add
     */
    public void addObserver(Observer observer);
    
    /**
     * Removes the listener
     * @param observer the observer to remove
     */
    public void removeObserver(Observer observer);
}
