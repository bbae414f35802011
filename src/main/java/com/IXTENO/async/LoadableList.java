package com.IXTENO.async;

import java.util.List;

/**
 * An observable list, exposed as a List of V, that reports whether it has loaded.
 */
public interface LoadableList<V> extends ObservableList<V>, Value<List<V>> {
    /**
     * Returns whether the list is still loading: true while a full load is pending.
     *
     * @return true while the list is still loading
     */
    public boolean isLoaded();
}
