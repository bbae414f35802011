package com.IXTENO.ui.activities;

import com.IXTENO.async.ObservableMonitor;

/**
 * Monitor whose evaluation does nothing but refresh the picker's empty state.
 */
final class SelectContactRefreshTask extends ObservableMonitor
{
    final SelectContactActivity activity;

    SelectContactRefreshTask(SelectContactActivity selectcontactactivity)
    {
        super((byte)0);
        activity = selectcontactactivity;
    }

    @Override
    protected final void evaluate()
    {
        activity.updateEmptyState();
    }
}
