/*
 * A dataset that also reports whether it is loading or has failed.
 */
package com.IXTENO.async;

public interface LoadableDataset<V> extends ObservableDataset<V> {
    boolean isLoading();
    boolean hasError();
}
