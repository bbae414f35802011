/*
 * Base for the typed preferences: set writes a changed value through the subclass's persist, then
 * stores it and notifies observers through updateValue, which reload also uses.
 */
package com.IXTENO;

import com.IXTENO.util.ObjectEquality;
import com.IXTENO.util.ObservableValue;

abstract class Preference<V> extends ObservableValue<V> {
    final UserPreferences owner;

    Preference(final UserPreferences owner, final V value) {
        super(value);
        this.owner = owner;
    }

    protected abstract void reload();

    protected abstract boolean persist(V newValue);

    @Override
    public final void set(final V newValue) {
        if (!ObjectEquality.areEqual(this.value, newValue)) {

            // A failed persist leaves the cached value and observers untouched; an equal value
            // skips the write.
            if (persist(newValue)) {
                updateValue(newValue);
            }
        }
    }

    final void updateValue(final V newValue) {
        this.value = newValue;
        this.observers.notifyObservers();
    }
}
