/*
 * Observable monitor whose evaluate refreshes the contact picker's empty state by calling
 * updateEmptyState on the activity.
 */
package com.IXTENO.ui.activities;

import com.IXTENO.async.ObservableMonitor;

final class SelectContactRefreshTask extends ObservableMonitor
{
    final SelectContactActivity activity;

    SelectContactRefreshTask(SelectContactActivity activity)
    {
        super((byte)0);
        this.activity = activity;
    }

    @Override
    protected final void evaluate()
    {
        activity.updateEmptyState();
    }
}
