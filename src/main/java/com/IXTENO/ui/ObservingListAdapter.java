/*
 * Base adapter whose rows rebind themselves. Each getView pairs the returned row with a new
 * ItemBindTask that calls bindView for that item. These monitors are kept in a set so that pause
 * and resume can stop and restart them all. The monitor and the view type are stored as tags on
 * the row, so the old monitor of a recycled row can be found, dropped from the set and stopped.
 */
package com.IXTENO.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import com.IXTENO.R;
import com.IXTENO.async.ObservableMonitor;
import com.IXTENO.async.Pausable;
import com.IXTENO.util.WeakSet;

public abstract class ObservingListAdapter<T> extends BaseAdapter implements ListAdapter, Pausable {

    WeakSet<ObservableMonitor> observers = new WeakSet<>();

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        T item = getItem(position);
        int itemViewType = getItemViewType(position);
        ObservableMonitor oldMonitor = null;
        boolean isReused = false;

        if (convertView != null) {
            oldMonitor = (ObservableMonitor)convertView.getTag(R.id.observable_monitor);
            this.observers.remove(oldMonitor);
            Integer oldItemType = (Integer)convertView.getTag(R.id.item_type);
            // A convertView with no type tag is never reused; for example, a row of type 1 handed
            // a view tagged 0 gets a fresh view from newView.
            isReused = oldItemType != null && oldItemType == itemViewType;
        }

        // A recycled view is only reused when it was built for the same item type
        View retval = isReused ? convertView : null;

        if (retval == null) {
            // newView is always passed null as its convertView, so subclasses never receive a
            // recycled view here.
            retval = this.newView(position, null, parent);
        }

        // bindView is only reached through this monitor; getView never binds the row directly.
        ObservableMonitor monitor = new ItemBindTask(this, retval, item);
        this.observers.add(monitor);
        monitor.start();

        if (oldMonitor != null) {
            // The old monitor still points at the recycled view with its previous item; stopping
            // it keeps it from rebinding that view with the wrong item.
            oldMonitor.stop();
        }

        retval.setTag(R.id.observable_monitor, monitor);
        retval.setTag(R.id.item_type, itemViewType);
        return retval;
    }


    public abstract void bindView(View view, T item);
    public abstract View newView(int position, View convertView, ViewGroup parent);

    @Override
    public abstract T getItem(int position);

    @Override
    public void resume() {
        for (ObservableMonitor observableMonitor : observers) {
            observableMonitor.start();
        }
    }

    @Override
    public void pause() {
        for (ObservableMonitor observableMonitor : observers) {
            observableMonitor.stop();
        }
    }
}
