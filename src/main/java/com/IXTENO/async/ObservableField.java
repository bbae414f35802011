package com.IXTENO.async;

import com.google.b.a.l;

/**
 * An observable holder of a single value.
 */
public final class ObservableField<T> implements Value<T>
{
    private final ObserverList observers = new ObserverList();
    private l<T>value = l.d();

    public ObservableField()
    {
    }

    /**
     * The initial setValue notifies nobody, since no observers can exist yet.
     */
    public ObservableField(T initialValue)
    {
        this();
        setValue(initialValue);
    }

    @Override
    public final T getValue()
    {
        ObserverTracker.registerDependency(this);
        return peekValue();
    }

    /**
     * Reads the value without registering a dependency.
     */
    public final T peekValue()
    {
        return (value.a() ? value.b() : null);
    }

    public final void setValue(T newValue)
    {
        l<T> potentialValue = l.c(newValue);
        // When the wrapped value equals the current one, nothing changes and no observer is
        // notified.
        if (!potentialValue.equals(value))
        {
            value = potentialValue;
            observers.notifyObservers();
        }
    }

    public final boolean hasValue()
    {
        // Registers a dependency as well, so a tracked reader re-runs when a value is first set.
        ObserverTracker.registerDependency(this);
        return value.a();
    }

    @Override
    public final void addObserver(Observer listener)
    {
        observers.addObserver(listener);
    }

    @Override
    public final void removeObserver(Observer listener)
    {
        observers.removeObserver(listener);
    }
}
