package com.IXTENO.async;

import com.IXTENO.util.ObjectEquality;

import java.util.Collections;
import java.util.List;

/**
 * A value computed from other observables. The observables read while
 * computing are tracked as dependencies; when one of them changes, the value
 * is invalidated and its observers are notified. The computation should not
 * have side effects; use ObservableMonitor for those.
 */
public abstract class DerivedValue<V> implements Value<V> {
    /**
     * INVALID means the value must be computed on the next read. CHECK means observers were told
     * of a change. VALID means the cache is current.
     */
    private int state = DerivedState.INVALID;   // caching state, helps us decide when we need to recompute
    V value = null;                             // used to cache the computed value
    private final ObserverList observers = new ObserverList();
    /**
     * When eager, invalidate only marks the value CHECK, clears the cache and notifies, so the
     * next read recomputes. When not eager, invalidate recomputes at once and notifies only if the
     * result changed.
     */
    public boolean eager = false;
    private List<Observable> dependencies = Collections.<Observable>emptyList(); // the observables read by the last computation
    private final Recomputable dependencyUpdater = new DerivedValueUpdater(this);
    private final Observer dependencyObserver = new DerivedValueInvalidator(this);

    public DerivedValue() {
    }

    /**
     * Computes once during construction; the byte argument only selects this constructor. compute
     * runs before subclass constructors finish, so it must not read fields they set.
     */
    public DerivedValue(byte notLazyByte) {
        getValue();
    }

    /**
     * This is the method which computes the value of the Derived object.
     * Values read through getValue here become dependencies of this object.
     * <p/>
     * Your implementation should not have any side effects.
     *
     * @return the calculated value
     */
    protected abstract V compute();

    @Override
    public final V getValue() {
        // The dependency is registered before validating, so readers depend on this value even
        // when it comes from the cache.
        ObserverTracker.registerDependency(this);
        return validate();
    }

    public final V validate() {
        // A lazy value in CHECK was already recomputed by invalidate and is returned as is.
        if (state == DerivedState.INVALID
                || (eager && state == DerivedState.CHECK)) {
            recompute();
        }

        state = DerivedState.VALID;
        return value;
    }

    @Override
    public final void addObserver(Observer listener) {
        this.observers.addObserver(listener);
    }

    @Override
    public final void removeObserver(Observer listener) {
        this.observers.removeObserver(listener);
    }

    /**
     * Dropping the old subscriptions before resubscribing keeps the dependency set equal to what
     * the latest compute read.
     */
    private void recompute() {
        unsubscribeAll(dependencies);
        dependencies = ObserverTracker.collectDependencies(dependencyUpdater);
        for (Observable dep : dependencies) {
            dep.addObserver(dependencyObserver);
        }
    }

    public final void invalidate() {
        // An invalidation that arrives while in CHECK moves the value to INVALID. The next read
        // then recomputes it, and observers are not notified a second time.
        if (state == DerivedState.CHECK) {
            state = DerivedState.INVALID;
        }

        if (state != DerivedState.INVALID) {
            if (eager) {
                state = DerivedState.CHECK;
                // The cache is cleared and observers are notified without recomputing; the work
                // happens on the next getValue.
                this.value = null;
                observers.notifyObservers();
            } else {
                // Observers hear of a lazy change only when ObjectEquality.areEqual reports that
                // the new result differs from the old one.
                V oldvalue = this.value;
                recompute();

                if (!ObjectEquality.areEqual(oldvalue, this.value)) {
                    if (state == DerivedState.VALID) {
                        state = DerivedState.CHECK;
                    }
                    observers.notifyObservers();
                }
            }
        }
    }

    /**
     * @param dependencies pass on which list of dependencies to unsubscribe from.
     */
    private void unsubscribeAll(List<Observable> dependencies) {
        for (Observable dep : dependencies) {
            dep.removeObserver(dependencyObserver);
        }
    }

    /**
     * Disposing of this DerivedValue.
     */
    public final void dispose() {
        // Clean up of our existence in whatever we've been observing.
        unsubscribeAll(dependencies);
        // The cached value and state are kept. Without subscriptions, later changes to the
        // dependencies no longer invalidate it.
        dependencies = Collections.<Observable>emptyList();
    }

}
