/*
 * ListAdapter over an ObservableList that subscribes itself to the list and calls
 * notifyDataSetChanged on every change. Count and items are read straight from the list, with no
 * cache.
 */
package com.IXTENO.ui;

import android.widget.ListAdapter;

import com.IXTENO.async.ObservableList;
import com.IXTENO.async.Observer;

@Deprecated
public abstract class ListBackedAdapter<T> extends ObservingListAdapter<T> implements ListAdapter, Observer {

    private final ObservableList<T> source;

    public ListBackedAdapter(ObservableList<T> source) {
        this.source = source;
        this.source.addObserver(this);
    }

    @Override
    public int getCount() {
        return this.source.size();
    }

    @Override
    public T getItem(int index) {
        return this.source.get(index);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so an item's id shifts when items are inserted before it; for
        // that reason hasStableIds must stay false.
        return (long) position;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public final void onChange() {
        this.notifyDataSetChanged();
    }
}
