/*
 * Holds the current GCM registration id as an observable Value; the id is empty until it is set.
 * Reads through getRegistrationId or getValue register this object with ObserverTracker.
 * setRegistrationId notifies every observer even when the id is unchanged, so dependent
 * computations re-run.
 */
package com.IXTENO.gcm;

import com.IXTENO.async.Observer;
import com.IXTENO.async.ObserverList;
import com.IXTENO.async.ObserverTracker;
import com.IXTENO.async.Value;

/**
 * Simple value record to keep track of our GCM registration holder value
 */
public final class GcmRegistrationId implements Value
{
    @Override
    public Object getValue()
    {
        return getRegistrationId();
    }

    private String registrationId = "";
    private final ObserverList listeners = new ObserverList();

    public void setRegistrationId(String id)
    {
        registrationId = id;
        listeners.notifyObservers();
    }

    public String getRegistrationId()
    {
        ObserverTracker.registerDependency(this);

        return registrationId;
    }

    @Override
    public void addObserver(Observer observer)
    {
        listeners.addObserver(observer);
    }

    @Override
    public void removeObserver(Observer observer)
    {
        listeners.removeObserver(observer);
    }
}
