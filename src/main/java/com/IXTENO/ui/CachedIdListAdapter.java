/*
 * Adapts a list held in an observable Value to a ListAdapter with stable ids. The constructor
 * subscribes a DataChangeListener to the source. Each burst of changes posts a single
 * ResetCacheRunnable on the handler. That runnable drops the cached items, so the next getItems
 * call reloads the list and rebuilds the ids from the keys that onItemClicked returns. The fields
 * items, refreshPending, handler and refreshRunnable are package-visible so those two helper
 * classes can share this state.
 */
package com.IXTENO.ui;

import android.os.Handler;
import android.os.Looper;
import android.widget.ListAdapter;

import com.IXTENO.async.Observer;
import com.IXTENO.async.Value;
import com.google.common.base.Preconditions;

import java.util.ArrayList;
import java.util.List;

public abstract class CachedIdListAdapter<T, K> extends ObservingListAdapter<T> implements ListAdapter {

    List<T> items;
    boolean refreshPending = false;
    /**
     * Bound to the looper of the thread that builds the adapter, so posted refreshes run on that
     * thread.
     */
    final Handler handler = new Handler(Looper.myLooper());
    private final StableIdMap<K> idCache = new StableIdMap<>();
    private final Observer changeListener = new DataChangeListener(this);
    final Runnable refreshRunnable = new ResetCacheRunnable(this);
    private final Value<List<T>> source;

    /**
     * Maps an item to the key its stable id comes from; getItems calls it once per item on every
     * reload, not on clicks.
     */
    public abstract K onItemClicked(T t);

    public CachedIdListAdapter(Value<List<T>> source) {
        Preconditions.checkNotNull(source);
        this.source = source;
        this.source.addObserver(this.changeListener);
    }

    @Override
    public int getCount() {
        return getItems().size();
    }

    @Override
    public T getItem(int position) {
        return getItems().get(position);
    }

    // Loads the items lazily and rebuilds the stable ids from their keys
    public List<T> getItems() {
        if (this.items == null) {
            // The source's current list is kept by reference, and getValue is not called again
            // until ResetCacheRunnable sets items back to null.
            this.items = this.source.getValue();
            ArrayList<K> ids = new ArrayList<>();
            for (T clickedItem : this.items) {
                ids.add(onItemClicked(clickedItem));
            }
            this.idCache.assignIds(ids);
        }
        return this.items;
    }

    @Override
    public long getItemId(int position) {
        // Called first so the id cache is filled before it is read; a position outside the cache
        // gives -1.
        getItems();
        if (position < this.idCache.ids.length && position >= 0) {
            return (long) this.idCache.ids[position];
        }
        return -1;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    /**
     * Stops listening to the source that the constructor subscribed to.
     */
    public final void dispose() {
        this.source.removeObserver(this.changeListener);
    }
}
