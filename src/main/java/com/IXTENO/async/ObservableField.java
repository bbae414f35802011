/*
 * Holds one value that may be absent and notifies observers when it changes. getValue and hasValue
 * register the field with ObserverTracker, so derived values and monitors that read it re-run on
 * change, while peekValue reads without registering.
 */
package com.IXTENO.async;

import com.google.common.base.Optional;

/**
 * An observable holder of a single value.
 */
public final class ObservableField<T> implements Value<T>
{
    private final ObserverList observers = new ObserverList();
    /**
     * Null is stored as absent, so setValue(null) clears the value and peekValue returns null.
     */
    private Optional<T>value = Optional.absent();

    public ObservableField()
    {
    }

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

    public final T peekValue()
    {
        return (value.isPresent() ? value.get() : null);
    }

    public final void setValue(T newValue)
    {
        Optional<T> potentialValue = Optional.fromNullable(newValue);
        // Setting an equal value, such as "a" twice in a row, notifies observers only the first
        // time.
        if (!potentialValue.equals(value))
        {
            value = potentialValue;
            observers.notifyObservers();
        }
    }

    public final boolean hasValue()
    {
        ObserverTracker.registerDependency(this);
        return value.isPresent();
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
