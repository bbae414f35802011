package com.IXTENO.async;

import java.util.List;

/**
 * The interface which maintains the common requirements for an observable collection whose size is known.
 *
 * @param <V>
 */
public interface ObservableDataset<V> extends Observable {
    /**
     * Gives the dataset's version, items by key, a range of items and the item count, and says
     * whether the dataset is ready.
     */
    public int getVersion();

    public V getByKey(String key);

    public List<V> getRange(int start, int len);

    public int getCount();

    public boolean isReady();

    /**
     * Returns the name of the dataset.
     * @return name of the dataset
     */
    public String getName();

    /**
     * Enable/disable an observable.
     * @param isEnabled to enable or disable the observable
     */
    public void setEnabled(final boolean isEnabled);
}
