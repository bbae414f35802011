package com.IXTENO.async;

import com.IXTENO.util.ObjectEquality;
import com.google.common.base.Optional;

/**
 * Observers attach to the inner DerivedValue, which reads the source when one is set and otherwise
 * returns the constant.
 */
public final class SwitchingValue<T> implements Value<T>
{
    // Switches between the value of a source and a constant.

    /**
     * This represents where the value of this Value is derived from.
     * If it is not present, the value switches to the constant.
     */
    Optional<Value<T>> source = Optional.absent();

    // The switching computed does the real work.
    public final DerivedValue<T> delegate = new SwitchingComputed<T>(this);

    /**
     * This holds a simple constant value that the SwitchingValue will be like
     * when source is absent.
     */
    final T constant;

    @Override
    public final T getValue()
    {
        return delegate.getValue();
    }

    @Override
    public final void addObserver(Observer listener) 
    {
        delegate.addObserver(listener);
    }

    @Override
    public final void removeObserver(Observer listener) 
    {
        delegate.removeObserver(listener);
    }

    public final void setSource(Optional<Value<T>>newSource)
    {
    	// Setting an equal source is ignored, so it neither invalidates nor notifies.
    	if(!ObjectEquality.areEqual(newSource, source))
    	{
	        source = newSource;
	        // Invalidating recomputes the delegate, which subscribes to the new source in place of
	        // the old one.
	        delegate.invalidate();
    	}
    }

    public SwitchingValue(T constant)
    {
        this.constant = constant;
    }
}
