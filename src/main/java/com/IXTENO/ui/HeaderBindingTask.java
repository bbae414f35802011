/*
 * Monitor that binds one header view to one group: each evaluate call passes the header, key and
 * item list captured at creation to the owner's bindHeaderView. GroupedHeaderAdapter starts it and
 * stops it when the view is reused.
 */
package com.IXTENO.ui;

import com.IXTENO.async.ObservableMonitor;

import java.util.List;

final class HeaderBindingTask extends ObservableMonitor {
    private final GroupedHeaderAdapter owner;
    private final ListHeaderView headerView;
    private final int groupKey;
    private final List items;

    HeaderBindingTask(GroupedHeaderAdapter owner, ListHeaderView headerView, int groupKey, List items) {
        super((byte) 0);
        this.owner = owner;
        this.headerView = headerView;
        this.groupKey = groupKey;
        this.items = items;
    }

    @Override
    public final void evaluate() {
        owner.bindHeaderView(headerView, groupKey, items);
    }
}
