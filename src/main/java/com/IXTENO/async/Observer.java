package com.IXTENO.async;

/**
 * An observer of an Observable object.
 */
public interface Observer
{
    /**
     * Called when an observable is changed.
     */
    public void onChange();
}
