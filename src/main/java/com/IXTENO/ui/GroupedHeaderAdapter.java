/*
 * Groups the items of an observed list by an integer key and shows them as one flat list, with a
 * header row, marked by a null entry, before each group. The rows are rebuilt at construction and
 * on every change, and then notifyDataSetChanged is called. Headers have their own view type and
 * are disabled. Each header view keeps a HeaderBindingTask in its tag that calls bindHeaderView,
 * and that task is replaced when the view is reused.
 */
package com.IXTENO.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import com.IXTENO.R;
import com.IXTENO.async.ObservableMonitor;
import com.IXTENO.async.Observer;
import com.IXTENO.async.ObserverTracker;
import com.IXTENO.async.Value;

import java.util.LinkedList;
import java.util.List;
import java.util.TreeMap;

@Deprecated
public abstract class GroupedHeaderAdapter<T> extends ObservingListAdapter<T> implements ListAdapter, Observer {
    /**
     * A TreeMap, so groups come out in ascending key order.
     */
    private final TreeMap<Integer, List<T>> groups = new TreeMap<>();
    private final List<T> flatItems = new LinkedList<>();
    private final Value<List<T>> source;

    public GroupedHeaderAdapter(Value<List<T>> source) {
        this.source = source;
        this.source.addObserver(this);
        rebuildItems();
    }

    private void rebuildItems() {
        groups.clear();
        // Example: a (key 2), b (key 1) and c (key 2) give the groups {1: [b], 2: [a, c]} and the
        // rows [null, b, null, a, c], a count of 5.
        for (T item : source.getValue()) {
            int key = getGroupKey(item);
            List<T> list = groups.get(key);
            if (list == null) {
                list = new LinkedList<>();
                groups.put(key, list);
            }
            list.add(item);
        }
        flatItems.clear();
        // A null entry marks the header row in front of each group
        for (Integer groupValue : groups.keySet()) {
            flatItems.add(null);
            for (T item : groups.get(groupValue))
                flatItems.add(item);
        }
    }

    @Override
    public final int getCount() {
        ObserverTracker.registerDependency(source);
        return flatItems.size();
    }

    @Override
    public final T getItem(int position) {
        ObserverTracker.registerDependency(source);
        // Out-of-range positions return null, which the methods here treat as a header.
        return !flatItems.isEmpty() && position >= 0 && position < flatItems.size() ? flatItems.get(position) : null;
    }

    /**
     * Ids are positions, and these shift on every rebuild, which is why hasStableIds is false.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public final void onChange() {
        rebuildItems();
        notifyDataSetChanged();
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View result;
        if (getItem(position) != null)
            result = super.getView(position, convertView, parent);
        else {
            // The row after a header is always the first item of its group, because a group is
            // only created together with its first item.
            int groupKey = getGroupKey(getItem(position + 1));
            ObserverTracker.registerDependency(source);
            List<T> group = groups.get(groupKey);
            // Headers are view type 0, so a recycled convertView here is either an earlier header
            // view or null.
            ListHeaderView headerView = prepareHeaderView((ListHeaderView) convertView);
            ObservableMonitor monitor = (ObservableMonitor) headerView.getTag(R.id.observable_monitor);
            // The old monitor is stopped so that a reused header no longer binds its previous
            // group.
            if (monitor != null)
                monitor.stop();
            monitor = new HeaderBindingTask(this, headerView, groupKey, group);
            monitor.start();
            headerView.setTag(R.id.observable_monitor, monitor);
            result = headerView;
        }
        return result;
    }

    public abstract int getGroupKey(T item);

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return getItem(position) != null;
    }

    @Override
    public final int getItemViewType(int position) {
        return getItem(position) == null ? 0 : 1;
    }

    @Override
    public final int getViewTypeCount() {
        return 2;
    }

    public abstract ListHeaderView prepareHeaderView(ListHeaderView view);

    public abstract void bindHeaderView(ListHeaderView view, int groupKey, List<T> items);
}
