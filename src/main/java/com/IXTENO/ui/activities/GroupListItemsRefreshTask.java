/*
 * Each evaluate recomputes the filter counts on GroupListItemsActivity; it holds no state beyond
 * the activity reference.
 */
package com.IXTENO.ui.activities;

import com.IXTENO.async.ObservableMonitor;

final class GroupListItemsRefreshTask extends ObservableMonitor
{
    final GroupListItemsActivity activity;

    @Override
    protected final void evaluate()
    {
        activity.updateFilterCounts();
    }

    GroupListItemsRefreshTask(GroupListItemsActivity activity)
    {
        super((byte) 0);
        this.activity = activity;
    }
}
