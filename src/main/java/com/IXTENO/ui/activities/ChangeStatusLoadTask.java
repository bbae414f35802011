/*
 * Monitor whose evaluate rebuilds the activity's statusItems as a ChangeStatusLoadFilter over the
 * sync manager's statuses. It then tells the status adapter to redraw.
 */
package com.IXTENO.ui.activities;

import com.IXTENO.async.ObservableMonitor;

final class ChangeStatusLoadTask extends ObservableMonitor
{

    final ChangeStatusActivity activity;

    ChangeStatusLoadTask(ChangeStatusActivity activity)
    {
        super((byte)0);
        this.activity = activity;
    }

    protected final void evaluate()
    {
        activity.statusItems = new ChangeStatusLoadFilter(this, activity.syncManager.getStatuses());
        activity.statusAdapter.notifyDataSetChanged();
    }
}
